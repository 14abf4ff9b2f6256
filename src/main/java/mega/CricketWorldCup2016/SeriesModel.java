package mega.CricketWorldCup2016;

/**
 * What a series row shows in every Series Fixtures tab: logo URL, name and the two date texts,
 * each kept as given. The tab's own model adds the series id.
 */
public class SeriesModel {
    String icon;
    String series_name;
    String start_date;
    String end_date;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
