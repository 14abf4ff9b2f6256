/*
 * Holds one commentary text behind a plain getter and setter.
 */
package mega.CricketWorldCup2016;

public class LiveCommentary {
    String commentary;

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }
}
