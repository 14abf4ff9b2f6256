package mega.CricketWorldCup2016;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a feed request. Callers run it off the main thread and treat null as a failed fetch.
 */
public class HttpManager {

    /**
     * Sends the request with its encoded parameters as the query string and returns the body, or
     * null on any failure (no connection, an error status, a null parameter value).
     */
    public static String getData(RequestPackage p) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(p.getUri() + "?" + p.getEncodedParams()).openConnection();
            con.setRequestMethod(p.getMethod());
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
