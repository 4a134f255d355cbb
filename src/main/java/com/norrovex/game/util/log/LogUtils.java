/*
 * Fans log calls out to every registered Tree. The static methods forward to a private root Tree
 * that loops over the trees array. init adds a tree to forest under its lock and publishes a fresh
 * array copy, so logging threads read a volatile snapshot without locking. Each Tree formats the
 * message, appends any stack trace and passes the result to its write method. Until init is first
 * called, messages go nowhere.
 */
package com.norrovex.game.util.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A utility that create log methods. 日志工具
 */
public final class LogUtils {
    /**
     * Shared empty start value, so trees is never null and root loops over nothing before init.
     */
    private static final Tree[] emptyTrees = new Tree[0];
    private static final List<Tree> forest = new ArrayList<>();
    /**
     * Volatile so a logging thread sees the array last published by init; a published array is not
     * modified afterwards.
     */
    static volatile Tree[] trees = emptyTrees;
    /**
     * root overrides every public log method to delegate, so its own log and write are not
     * reached; write throws to make a missing override obvious.
     */
    private static final Tree root = new Tree() {
        @Override
        public void info(String message, Object... args) {
            for (Tree tree : trees) {
                tree.info(message, args);
            }
        }

        @Override
        public void info(Throwable t) {
            for (Tree tree : trees) {
                tree.info(t);
            }
        }

        @Override
        public void error(String message, Object... args) {
            for (Tree tree : trees) {
                tree.error(message, args);
            }
        }

        @Override
        protected void write(int priority, String tag, String message, Throwable t) {
            throw new AssertionError("Missing override for log method.");
        }
    };

    /**
     * Log 普通日志.
     */
    public static void log(String message, Object... args) {
        root.info(message, args);
    }

    /**
     * Log 普通日志.
     */
    public static void logException(Throwable t) {
        root.info(t);
    }

    /**
     * Log 错误日志.
     */
    public static void error(String message, Object... args) {
        root.error(message, args);
    }

    /**
     * Adds a new logging tree.
     */
    public static void init(Tree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        // Adding root would make root loop over itself and recurse without end.
        if (tree == root) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        synchronized (forest) {
            // Duplicates are not checked, so adding the same tree twice makes it receive each
            // message twice.
            forest.add(tree);
            trees = forest.toArray(new Tree[forest.size()]);
        }
    }

    public static abstract class Tree {
        /**
         * A tag stored here applies only to the next message logged on this thread.
         */
        final ThreadLocal<String> currentTag = new ThreadLocal<>();

        /**
         * Returns the tag set for the current thread and clears it. 取出当前线程的日志tag。
         */
        String nextTag() {
            String tag = currentTag.get();
            if (tag != null) {
                currentTag.remove();
            }
            return tag;
        }

        /**
         * Log a普通 message.
         */
        public void info(String message, Object... args) {
            log(Log.DEBUG, null, message, args);
        }

        /**
         * Log 普通日志.
         */
        public void info(Throwable t) {
            log(Log.DEBUG, t, null);
        }

        /**
         * Log 错误日志.
         */
        public void error(String message, Object... args) {
            log(Log.ERROR, null, message, args);
        }

        /**
         * By default this defers to the deprecated isLoggable(int), which allows every priority;
         * subclasses may override either.
         */
        protected boolean isLoggable(String tag, int priority) {
            return isLoggable(priority);
        }

        private void log(int priority, Throwable t, String message, Object... args) {
            // Consume tag even when message is not loggable so that next message is correctly tagged.
            String tag = nextTag();
            // The tag was taken just before this check, so a filtered message still clears it.
            if (!isLoggable(tag, priority)) {
                return;
            }
            // Empty text counts as no text: a throwable alone logs just its trace, and with no
            // throwable nothing is logged.
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = stackTraceOf(t);
            } else {
                // Formatting only when arguments are given lets text containing % pass unchanged,
                // e.g. info("50%") stays as is; with arguments, a bad pattern throws
                // IllegalFormatException to the caller.
                if (args.length > 0) {
                    message = String.format(message, args);
                }
                if (t != null) {
                    message += "\n" + stackTraceOf(t);
                }
            }

            write(priority, tag, message, t);
        }

        private String stackTraceOf(Throwable t) {
            // Prints the full trace, causes included, into a string; 256 is only the initial
            // buffer size.
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        /**
         * Write a log message to its destination.
         */
        protected abstract void write(int priority, String tag, String message,
                                      Throwable t);

        /**
         * Fallback used by isLoggable(String, int); returning true logs every priority.
         */
        @Deprecated
        protected boolean isLoggable(int priority) {
            return true;
        }
    }
}
