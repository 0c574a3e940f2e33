/*
 * One HTTP reply as MEHttpClient gives it: the status (or a negative local failure code), the
 * headers (may be null) and the raw body.
 */
package cn.qualemex.common.net;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class MEResponse {
    public int status;
    public Map<String, List<String>> headers;
    public byte[] body;

    public MEResponse(int status, Map<String, List<String>> headers, byte[] body) {
        this.status = status;
        this.headers = headers;
        this.body = body;
    }

    /** The body as UTF-8 text, "" when there is none. */
    public String bodyString() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }
}
