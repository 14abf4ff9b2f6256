/*
 * Plain holder for one Test rating row: each setter stores its argument unchanged and each getter
 * returns it, with no checks, parsing or conversion between fields.
 */
package mega.CricketWorldCup2016;

/**
 * Values for one Test rating row; the text fields are shown as given.
 */
public class TestRatingModel {

    /**
     * The icon is the one int field, so it reads 0 until set, while rank, country, points and
     * rating read null.
     */
    int testteamicon;
    String rank;
    String country;
    String points;
    String rating;

    public int getTestteamicon() {
        return testteamicon;
    }

    public void setTestteamicon(int testteamicon) {
        this.testteamicon = testteamicon;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
