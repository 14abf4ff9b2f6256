/*
 * Holds one bowler's figures as strings, with a getter and setter per field and no checks or
 * conversion, so a field never set reads back as null.
 */
package mega.CricketWorldCup2016;

/**
 * One bowler's line of a bowling card; every value is kept as the feed's display string.
 */
public class BowlersumModel {
    String bowlername;
    String overs;
    String maidenover;
    String runs;
    String wickets;
    /**
     * eco is stored as given and is not computed here from runs and overs.
     */
    String eco;

    public String getBowlername() {
        return bowlername;
    }

    public void setBowlername(String bowlername) {
        this.bowlername = bowlername;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getMaidenover() {
        return maidenover;
    }

    public void setMaidenover(String maidenover) {
        this.maidenover = maidenover;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getWickets() {
        return wickets;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public String getEco() {
        return eco;
    }

    public void setEco(String eco) {
        this.eco = eco;
    }
}
