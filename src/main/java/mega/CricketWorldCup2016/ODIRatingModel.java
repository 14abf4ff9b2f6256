/*
 * Holds one team's ODI ranking row for ODIRatingAdapter: a drawable resource id for the team icon,
 * plus country, rank, points and rating kept as display strings.
 */
package mega.CricketWorldCup2016;

public class ODIRatingModel {

    /**
     * Drawable resource id that the adapter passes to ImageView.setImageResource.
     */
    int oditeamicon;
    String odiCountry;
    String odiRank;
    String odiPoints;
    String odiRating;

    public int getOditeamicon() {
        return oditeamicon;
    }

    public void setOditeamicon(int oditeamicon) {
        this.oditeamicon = oditeamicon;
    }

    public String getOdiCountry() {
        return odiCountry;
    }

    public void setOdiCountry(String odiCountry) {
        this.odiCountry = odiCountry;
    }

    public String getOdiRank() {
        return odiRank;
    }

    public void setOdiRank(String odiRank) {
        this.odiRank = odiRank;
    }

    public String getOdiPoints() {
        return odiPoints;
    }

    public void setOdiPoints(String odiPoints) {
        this.odiPoints = odiPoints;
    }

    public String getOdiRating() {
        return odiRating;
    }

    public void setOdiRating(String odiRating) {
        this.odiRating = odiRating;
    }
}
