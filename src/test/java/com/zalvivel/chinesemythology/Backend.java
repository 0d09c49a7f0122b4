package com.zalvivel.chinesemythology;

import static org.junit.Assert.assertEquals;

import com.example.util.WriteObjectFile;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tests' backend: a loopback HTTP server that Constant's addresses point at through the
 * "server.url" property. A path without a body answers 500 with an error page.
 */
class Backend {
    static final List<String> PATHS = Arrays.asList("category.json", "story.json", "about.json", "latest.json", "top.json");
    static final List<String> FILES = Arrays.asList("category.json", "story.json", "app_detail.json", "lates.json", "top.json");
    static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, String> bodies = new ConcurrentHashMap<>();

    static {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath().substring(1);
                requests.add(path);
                String body = bodies.getOrDefault(path, "server error");
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(bodies.containsKey(path) ? 200 : 500, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            System.setProperty("server.url", "http://localhost:" + server.getAddress().getPort() + "/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Answers each path with "body of " and its name, forgets earlier requests, makes the download
     * chains run on the main looper, and answers the app's file store.
     */
    static WriteObjectFile reset() {
        requests.clear();
        for (String path : PATHS) {
            bodies.put(path, "body of " + path);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return new WriteObjectFile(RuntimeEnvironment.getApplication());
    }

    /** Each file holds the body of its path. */
    static void assertSaved(WriteObjectFile wf) {
        for (int i = 0; i < PATHS.size(); i++) {
            assertEquals("body of " + PATHS.get(i), wf.readObject(FILES.get(i)));
        }
    }

    static String setting(String status) {
        return "{\"ONLINE_STORY_APP\": [{\"id\": \"1\",\"status\": \"" + status + "\"}]}";
    }
}
