package com.quarivia.dou.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The backend replacement for the tests, and a wait that lets its replies reach the main thread. */
public final class Backend {
    private Backend() {
    }

    /** Starts the backend replacement (once per JVM) with its seed data. */
    public static BackendServer fresh() {
        BackendServer server = BackendServer.start();
        try {
            server.store.reset();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** The last SMS code that the replacement made for the number, as its log tells it. */
    public static String smsCode(String tel) throws java.io.IOException {
        String mark = "SMS code for " + tel + ": ";
        String code = null;
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("dou.server.log")))) {
            if (line.contains(mark)) {
                code = line.substring(line.indexOf(mark) + mark.length()).trim();
            }
        }
        return code;
    }

    /** Lets the backend calls that are on their way come back to the main thread. */
    public static void settle() {
        waitFor("the backend calls", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("RemoteDataHandler")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
