/*
 * Declares one output callback that takes a tag and a message and returns an int.
 */
package cn.com.garvilor;

public interface ILogFunction {
    int output(String tag, String message);
}
