/*
 * Turns log calls into one text each and hands it to the registered LogAdapters. The Printer-style
 * methods (d, e, w and so on) take their tag from a one-shot thread-local set by setTag. They then
 * funnel, like the public five-argument log, into one synchronized log that formats the arguments,
 * appends any stack trace, and offers the result to each adapter that accepts the priority and
 * tag. json and xml pretty-print their input at debug level, or log an error line when it cannot
 * be parsed.
 */
package com.qualedex.component.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Printer behind Logger: builds the message and hands it to every adapter that accepts it.
 */
class LoggerPrinter implements Printer {

    /**
     * Spaces per nesting level when json() re-prints a JSON object or array.
     */
    private static final int JSON_INDENT = 2;

    /**
     * A tag set with setTag() holds for the next log call of the same thread only.
     */
    private final ThreadLocal<String> mLocalTag = new ThreadLocal<>();

    private final List<LogAdapter> mLogAdapters = new ArrayList<>();

    @Override
    public Printer setTag(String tag) {
        // A null tag leaves any tag already set for this thread in place.
        if (tag != null) {
            mLocalTag.set(tag);
        }
        return this;
    }

    @Override
    public void d(@NonNull String message, @Nullable Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(@NonNull String message, @Nullable Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(@NonNull String message, @Nullable Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(@NonNull String message, @Nullable Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(@NonNull String message, @Nullable Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(@NonNull String message, @Nullable Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(@Nullable String json) {
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            // Trimmed first so that leading whitespace does not hide the opening '{' or '['.
            json = json.trim();
            if (json.startsWith("{")) {
                d(new JSONObject(json).toString(JSON_INDENT));
            } else if (json.startsWith("[")) {
                d(new JSONArray(json).toString(JSON_INDENT));
            } else {
                e("Invalid Json");
            }
        } catch (JSONException e) {
            e("Invalid Json");
        }
    }

    @Override
    public void xml(@Nullable String xml) {
        if (TextUtils.isEmpty(xml)) {
            d("Empty/Null xml content");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // Only the first '>' of the indented output gets an extra line break after it.
            d(xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            e("Invalid xml");
        }
    }

    /**
     * Synchronized, like addAdapter and clearLogAdapters, so the adapter list never changes while
     * a message is handed out, and messages from several threads reach the adapters one at a time.
     */
    @Override
    public synchronized void log(int priority, @Nullable String tag, @Nullable Throwable throwable, @Nullable String msg, @Nullable Object... args) {
        String message = createMessage(msg, args);
        if (throwable != null) {
            String trace = Log.getStackTraceString(throwable);
            // With a throwable the text becomes "message : trace", or just the trace when the
            // message is empty.
            message = TextUtils.isEmpty(message) ? trace : message + " : " + trace;
        }
        if (TextUtils.isEmpty(message)) {
            // An empty result still reaches the adapters as placeholder text, so a call never
            // vanishes silently.
            message = "Empty/NULL log message";
        }
        for (LogAdapter adapter : mLogAdapters) {
            // Each adapter filters on its own; DiskLogAdapter, for one, accepts every priority and
            // tag.
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }

    @Override
    public synchronized void clearLogAdapters() {
        mLogAdapters.clear();
    }

    @Override
    public synchronized void addAdapter(@NonNull LogAdapter adapter) {
        mLogAdapters.add(Utils.checkNotNull(adapter));
    }

    private void log(int priority, @Nullable Throwable throwable, @NonNull String msg, @Nullable Object... args) {
        String tag = mLocalTag.get();
        // Removed at once so the tag applies to this one call and not to the thread's later ones.
        mLocalTag.remove();
        log(priority, tag, throwable, msg, args);
    }

    /**
     * The arguments are formatted in only when there are any, so a lone '%' is safe.
     */
    private static String createMessage(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        // For example, ("%d items", 3) gives "3 items"; a pattern that doesn't match its arguments
        // throws from String.format.
        return String.format(message, args);
    }
}
