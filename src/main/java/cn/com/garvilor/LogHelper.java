package cn.com.garvilor;

import com.orhanobut.logger.Logger;

/**
 * Writes tagged log lines through the Logger adapters that AstarUtility.startLogHelper sets up.
 */
public class LogHelper {
    /**
     * Every line goes to Logger at info level under the given tag; the value output returns is
     * ignored.
     */
    private static ILogFunction sink = new ILogFunction() {
        @Override
        public int output(String tag, String message) {
            Logger.t(tag).i(message);
            return 0;
        }
    };

    public static void i(String tag, String msg) {
        sink.output(tag, msg);
    }
}
