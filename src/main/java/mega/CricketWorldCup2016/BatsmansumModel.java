package mega.CricketWorldCup2016;

/**
 * One batsman's line of a batting card; every value is kept as the feed's display string.
 */
public class BatsmansumModel {
    String batsman;
    String runs;
    String balls;
    String fours;
    String six;
    /**
     * How the batsman got out, as the feed words it. Stays null where the feed gives none.
     */
    String descout;

    public String getBatsman() {
        return batsman;
    }

    public void setBatsman(String batsman) {
        this.batsman = batsman;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSix() {
        return six;
    }

    public void setSix(String six) {
        this.six = six;
    }

    public String getDescout() {
        return descout;
    }

    public void setDescout(String descout) {
        this.descout = descout;
    }
}
