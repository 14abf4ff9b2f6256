/*
 * Carries the details of one match as mutable fields with a getter and setter per field, and holds
 * no logic: nothing is validated, derived or converted, and each setter stores its argument as
 * given. Unset strings read as null and the two icon ints read as 0 until a setter runs.
 */
package mega.CricketWorldCup2016;

public class CmmingMatchesModel {
    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * without going through the accessors.
     */
    String matchId,matchDate;
    /**
     * The three time strings are independent: setting one leaves the others unchanged, so callers
     * must fill each one they intend to display.
     */
    String matchLocalTime, matchISTTime,matchGMTTime,matchLocation ;
    /**
     * These are stored as ints with a default of 0, so a reader cannot tell an unset icon from one
     * explicitly set to 0.
     */
    int firstteamicon,secondteamicon;
    /**
     * Score, overs and result are held as text, not numbers, so any arithmetic or ordering on them
     * is up to the caller.
     */
    String tournamentName, tor_type,firstteamname,secondteamname, totalscore, overs,result,match;

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getMatchLocalTime() {
        return matchLocalTime;
    }

    public void setMatchLocalTime(String matchLocalTime) {
        this.matchLocalTime = matchLocalTime;
    }

    public String getMatchISTTime() {
        return matchISTTime;
    }

    public void setMatchISTTime(String matchISTTime) {
        this.matchISTTime = matchISTTime;
    }

    public String getMatchGMTTime() {
        return matchGMTTime;
    }

    public void setMatchGMTTime(String matchGMTTime) {
        this.matchGMTTime = matchGMTTime;
    }

    public String getMatchLocation() {
        return matchLocation;
    }

    public void setMatchLocation(String matchLocation) {
        this.matchLocation = matchLocation;
    }

    public int getFirstteamicon() {
        return firstteamicon;
    }

    public void setFirstteamicon(int firstteamicon) {
        this.firstteamicon = firstteamicon;
    }

    public int getSecondteamicon() {
        return secondteamicon;
    }

    public void setSecondteamicon(int secondteamicon) {
        this.secondteamicon = secondteamicon;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTor_type() {
        return tor_type;
    }

    public void setTor_type(String tor_type) {
        this.tor_type = tor_type;
    }

    public String getFirstteamname() {
        return firstteamname;
    }

    public void setFirstteamname(String firstteamname) {
        this.firstteamname = firstteamname;
    }

    public String getSecondteamname() {
        return secondteamname;
    }

    public void setSecondteamname(String secondteamname) {
        this.secondteamname = secondteamname;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(String totalscore) {
        this.totalscore = totalscore;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
