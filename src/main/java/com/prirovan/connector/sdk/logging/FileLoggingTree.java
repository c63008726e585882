/*
 * Writes log messages to JSON files, one file per target file name, away from the calling thread.
 * log turns each accepted message into a JSON object and queues it with its target. A single pool
 * thread takes items off the queue, drains whatever else is waiting, groups the batch by file, and
 * rewrites each file as its old JSON array plus the new objects. The queue is the only state
 * shared between callers and the writer thread.
 */
package com.prirovan.connector.sdk.logging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.model.LogMessageFormatter;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FileLoggingTree extends Timber.Tree {

    private Context context;
    private C1LogSettings logSettings;
    private LinkedBlockingQueue<Pair<C1LogTarget, JSONObject>> logQueue = new LinkedBlockingQueue<>();
    /**
     * There is one thread, so batches are written in the order they are taken and never overlap.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(1);

    private Runnable logWriter = new Runnable() {
        @Override
        public void run() {
            try {
                //Processes the log queue forever once they are added
                while (true) {
                    // take blocks until an item arrives, so the thread waits on an empty queue.
                    // The loop ends only through an exception.
                    processLogQueue(logQueue.take());
                }
            } catch (Exception e) {
                //Eat this up
            }
        }
    };

    public FileLoggingTree(Context context, C1LogSettings logSettings) {
        this.context = context;
        this.logSettings = logSettings;
        // The writer starts here, so a tree begins consuming the queue as soon as it is built.
        threadPool.execute(logWriter);
    }

    private JSONArray getLogFileJson(File jsonFile) throws JSONException {
        JSONArray rootJsonArray = new JSONArray();
        // A missing or empty file gives an empty array. Text that is not a JSON array throws
        // JSONException, which stops the rest of the batch in processLogQueue.
        if (jsonFile.exists()) {
            String jsonStr = FileUtil.getStringFromFile(jsonFile);
            if (!TextUtils.isEmpty(jsonStr)) {
                rootJsonArray = new JSONArray(jsonStr);
            }
        }
        return rootJsonArray;
    }

    private synchronized void processLogQueue(Pair<C1LogTarget, JSONObject> initial) {
        if (context == null) {
            throw new IllegalStateException();
        }
        try {
            File logsDirectory = FileUtil.createLogDirectory(context);
            HashMap<File, List<JSONObject>> outputJson = new HashMap<>();

            //Add the LogMessage to the outputJson
            File logTargetFile = getLogFile(logsDirectory, initial.first);
            outputJson.put(logTargetFile, new ArrayList<JSONObject>());
            outputJson.get(logTargetFile).add(initial.second);

            // Drain the other items from the queue
            ArrayList<Pair<C1LogTarget, JSONObject>> drainedLogMessages = new ArrayList<>();
            // Batching example: suppose m1 for target A, then m2 for A and m3 for B, are queued.
            // m1 arrives as initial, and drainTo collects m2 and m3. The map then becomes fileA to
            // [m1, m2] and fileB to [m3], so each file is read and written once.
            logQueue.drainTo(drainedLogMessages);
            for (Pair<C1LogTarget, JSONObject> message : drainedLogMessages) {
                logTargetFile = getLogFile(logsDirectory, message.first);

                // Keys are Files built from the file name, so targets with the same name share one
                // list and one file.
                if (!outputJson.containsKey(logTargetFile)) {
                    outputJson.put(logTargetFile, new ArrayList<JSONObject>());
                }

                outputJson.get(logTargetFile).add(message.second);
            }

            for (Map.Entry<File, List<JSONObject>> logFile : outputJson.entrySet()) {
                JSONArray rootJsonArray = getLogFileJson(logFile.getKey());

                //Add the new json to the rootJsonArray
                for (JSONObject msg : logFile.getValue()) {
                    rootJsonArray.put(msg);
                }

                // The file is rewritten whole with the merged array, so it stays a single JSON
                // array.
                writeLogFile(logFile.getKey(), rootJsonArray);
            }
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
    }

    private void writeLogFile(File logFile, JSONArray rootJsonArray) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(logFile, false);
        // append is false, so the old content is replaced. The replace puts a line break after
        // each object except the last.
        outputStream.write(rootJsonArray.toString().replace("},", "},\n").getBytes());
        outputStream.close();
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        if (!logSettings.isEnabled() || context == null) {
            return;
        }

        List<C1LogTarget> targets = logSettings.getTargets();

        for (C1LogTarget target : targets) {
            if (target.isValidLogCriteria(C1LogTarget.C1LogType.FILE, priority)) {
                // Only priority and message go into the JSON, and tag and t are not used. A
                // separate object is built for each matching target.
                JSONObject jsonMessage = LogMessageFormatter.getJson(context, priority, message);
                // add does not block on this unbounded queue, so the caller returns without
                // waiting for file I/O.
                logQueue.add(Pair.create(target, jsonMessage));
            }
        }
    }

    private File getLogFile(File logDirectory, C1LogTarget target) {
        return new File(logDirectory, target.getFileName());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FileLoggingTree)) {
            return false;
        }
        return true;
    }
}
