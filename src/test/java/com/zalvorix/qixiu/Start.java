/*
 * Drives the app by hand from a terminal. main runs Session under JUnitCore so that Robolectric's
 * runner can host the app, prints the trace of each failure, and exits with 0 on success or 1
 * otherwise. Session.run reads standard input as UTF-8 until end of input or quit, splits each
 * line into at most three words, and hands them to the matching Device call.
 */
package com.zalvorix.qixiu;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: runs the stand-in backend and the app's launcher activity in Robolectric, then takes
 * one command a line on standard input (show, tap ID|TEXT, touch ID, type ID TEXT, enter ID,
 * item ID N, swipe ID up|down, drag ID FROM TO, pick FILE, back, shot FILE, quit) and prints the
 * screen after each.
 */
public class Start {

    public static void main(String[] args) {
        // Session runs under RobolectricTestRunner this way, which supplies the Android
        // environment that main itself lacks.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // A quit or end of input ends run normally, so the exit code is 0; only a thrown failure
        // gives 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            System.out.println("[server] " + Device.server().baseUrl());
            Device device = new Device().launch(MainActivity.class, new Intent());
            System.out.print(device.show());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // The limit of 3 keeps the rest of the line whole in w[2], so "type edit_phone 138
                // 000" gives [type, edit_phone, "138 000"] and drag gets "FROM TO" as one word.
                String[] w = line.trim().split("\\s+", 3);
                // A blank line trims to "" and splits to a single empty word, so it is skipped
                // without a screen dump.
                if (w[0].isEmpty()) {
                    continue;
                }
                System.out.println("> " + line.trim());
                try {
                    switch (w[0]) {
                        case "quit":
                            return;
                        case "show":
                            break;
                        case "tap":
                            // Skips the four characters "tap " and takes the raw rest, so a label
                            // with spaces stays whole; a bare "tap" throws
                            // StringIndexOutOfBoundsException, which the catch below prints.
                            device.tap(line.trim().substring(4).trim());
                            break;
                        case "type":
                            device.type(w[1], w.length > 2 ? w[2] : "");
                            break;
                        case "enter":
                            device.enter(w[1]);
                            break;
                        case "touch":
                            device.touch(w[1]);
                            break;
                        case "swipe":
                            // Passes true unless the third word is exactly "down", so a missing or
                            // other word means up.
                            device.swipe(w[1], w.length < 3 || !w[2].equals("down"));
                            break;
                        case "drag":
                            // w[2] "10 300" gives from 10 and to 300; a missing or non-numeric
                            // part throws and is printed as an error.
                            String[] r = w[2].split("\\s+");
                            device.drag(w[1], Integer.parseInt(r[0]), Integer.parseInt(r[1]));
                            break;
                        case "item":
                            device.item(w[1], Integer.parseInt(w[2]));
                            break;
                        case "pick":
                            device.pick(w[1]);
                            break;
                        case "back":
                            device.back();
                            break;
                        case "shot":
                            device.shot(w[1]);
                            System.out.println("saved " + w[1]);
                            // continue skips the screen dump, as does an unknown command.
                            continue;
                        default:
                            System.out.println("unknown command");
                            continue;
                    }
                } catch (RuntimeException e) {
                    // Missing words (ArrayIndexOutOfBoundsException) and bad numbers
                    // (NumberFormatException) are printed here, and the loop still dumps the
                    // screen and goes on.
                    System.out.println("error: " + e);
                }
                System.out.print(device.show());
            }
        }
    }
}
