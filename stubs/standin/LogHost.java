/*
 * Part of the stand-in server: the platform's log host, where MEDataCenter uploads its analytics
 * rows. Each upload's "data" field must be a JSON array; it is kept as one batch.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogHost {

    /** Every batch received, in order, as its list of rows. */
    public final List<List<String>> batches = new ArrayList<List<String>>();

    LogHost(StandInServer server) {
        server.on("log.sdk.example", "/log/log", form -> {
            JSONArray rows = new JSONArray(StandInServer.need(form, "data"));
            List<String> batch = new ArrayList<String>();
            for (int i = 0; i < rows.length(); i++) {
                batch.add(rows.getString(i));
            }
            synchronized (batches) {
                batches.add(batch);
            }
            return StandInServer.ok(new JSONObject().put("count", batch.size()));
        });
    }
}
