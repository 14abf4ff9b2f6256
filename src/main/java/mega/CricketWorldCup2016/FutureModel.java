package mega.CricketWorldCup2016;

/**
 * An upcoming series row; the id is sent on as the "matchId" extra.
 */
public class FutureModel extends SeriesModel {
    String ser_matchID;

    public String getSer_matchID() {
        return ser_matchID;
    }

    public void setSer_matchID(String ser_matchID) {
        this.ser_matchID = ser_matchID;
    }
}
