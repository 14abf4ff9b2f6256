package mega.CricketWorldCup2016;

/**
 * An ongoing series row; the id is sent on as the "ong_seriesId" extra.
 */
public class OnGoingModel extends SeriesModel {
    String ong_matchID;

    public String getOng_matchID() {
        return ong_matchID;
    }

    public void setOng_matchID(String ong_matchID) {
        this.ong_matchID = ong_matchID;
    }
}
