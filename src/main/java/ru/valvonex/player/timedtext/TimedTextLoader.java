/*
 * Turns a subtitle source into a TimedText with the given parser. The source is read either over
 * the network through NetworkUtils.handleConnection or from a local file opened by
 * EncryptedFileDataSource, with a key and IV read from CryptTools preferences.
 */
package ru.valvonex.player.timedtext;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

import ru.valvonex.player.adapter.EncryptedFileDataSource;
import ru.valvonex.tools.secure.CryptTools;
import ru.valvonex.utils.NetworkUtils;

public class TimedTextLoader {
    public static TimedText loadFromNetwork(String url, final TimedTextParser parser) {
        // The cast relies on handleConnection returning whatever the handler produced, here the
        // parser's TimedText.
        return (TimedText)
                NetworkUtils.handleConnection(url, new NetworkUtils.InputHandler() {
                    @Override
                    public Object handleInput(InputStream inputStream) {
                        return parser.parse(inputStream);
                    }
                });
    }

    public static TimedText loadFromFile(final Context context, final String localPath, final TimedTextParser parser) {
        TimedText result = null;

        InputStream inputStream = null;
        try
        {
            SharedPreferences preferences = CryptTools.getSharedPreferences(context, "drmkeys");
            byte[] secretKey = CryptTools.readPrefBytes(preferences, "CRYPTO_SECRET_KEY");
            byte[] iv = CryptTools.readPrefBytes(preferences, "CRYPTO_IV");
            inputStream = new EncryptedFileDataSource(secretKey, iv, null).getInputStreamForFile(localPath);

            result = parser.parse(inputStream);

        }
        catch (Exception e) {
            // Any exception while reading preferences, opening the file or parsing is printed, and
            // null is returned.
            e.printStackTrace();
        }
        finally {
            // Close errors are swallowed so they cannot replace the parsed result.
            try
            {
                if (inputStream != null)
                    inputStream.close();
            }
            catch (IOException ignored){}
        }

        return result;
    }
}
