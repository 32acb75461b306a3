/*
 * Reads a whole response stream into memory, turns it into text and passes it to a subclass's
 * parser(String). When reading throws, parsing throws or parser returns null, the caller still
 * gets a NetworkResponse, marked with ERR_CODE_JSON_PARSE. Subclasses supply only the text parsing
 * and their own parser factory.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractResponseParser extends Parser {
    @Override
    protected abstract NetworkResponse parser(String str);

    @Override
    public NetworkResponse parse(BufferedInputStream bufferedInputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[2048];
        NetworkResponse networkResponse;
        try {
            while (true) {
                int read = bufferedInputStream.read(bArr);
                // A read of -1 at end of stream or of 0 ends the loop, so the buffer holds every
                // byte read before that.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            // Bytes are decoded with the platform default charset, not a declared one.
            String str = new String(toByteArray);
            networkResponse = null;
            try {
                networkResponse = parser(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result from parser is treated like a parse exception and falls through to the
            // generic error below.
            if (networkResponse != null) {
                return networkResponse;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reading or parsing failed: report a generic error.
        networkResponse = new NetworkResponse();
        networkResponse.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        networkResponse.setRetdesc("");
        return networkResponse;
    }

    @Override
    protected abstract Parser createParser();
}
