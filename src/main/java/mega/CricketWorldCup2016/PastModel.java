package mega.CricketWorldCup2016;

/**
 * A completed series row. It keeps its id under the same name as an ongoing one, since both are
 * sent on as the "ong_seriesId" extra.
 */
public class PastModel extends OnGoingModel {
}
