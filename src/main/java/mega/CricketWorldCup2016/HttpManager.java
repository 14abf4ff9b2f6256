package mega.CricketWorldCup2016;

import java.io.BufferedReader;
import java.io.IOException;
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
        BufferedReader reader = null;
        try {
            URL url = new URL(p.getUri() + "?" + p.getEncodedParams());
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(p.getMethod());
            reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
