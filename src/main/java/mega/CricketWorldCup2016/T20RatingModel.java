/*
 * Holds one team's T20 rating row for T20RatingAdapter. Rank, country, points and rating are
 * strings shown as they are. The team icon is an int that the adapter passes to
 * ImageView.setImageResource, so it must be a drawable resource id.
 */
package mega.CricketWorldCup2016;

public class T20RatingModel {


    public int getT20teamicon() {
        return t20teamicon;
    }

    public void setT20teamicon(int t20teamicon) {
        this.t20teamicon = t20teamicon;
    }

    String t20Rank;
    String t20Country;
    String t20Points;
    String t20Rating;
    int t20teamicon;

    public String getT20Rank() {
        return t20Rank;
    }

    public void setT20Rank(String t20Rank) {
        this.t20Rank = t20Rank;
    }

    public String getT20Country() {
        return t20Country;
    }

    public void setT20Country(String t20Country) {
        this.t20Country = t20Country;
    }

    public String getT20Points() {
        return t20Points;
    }

    public void setT20Points(String t20Points) {
        this.t20Points = t20Points;
    }

    public String getT20Rating() {
        return t20Rating;
    }

    public void setT20Rating(String t20Rating) {
        this.t20Rating = t20Rating;
    }
}
