package com.example.util;

/**
 * Addresses of the backend that the download chain fetches in order. The server address is the
 * system property "server.url", by default the backend's stand-in on this machine.
 */
public class Constant {

    public static final String SERVER_URL = System.getProperty("server.url", "http://localhost:8000/");

    public static final String CATEGORY_URL = SERVER_URL + "category.json";

    public static final String STORY_URL = SERVER_URL + "story.json";

    public static final String ABOUT_URL = SERVER_URL + "about.json";

    public static final String LATEST_URL = SERVER_URL + "latest.json";

    public static final String TOP_URL = SERVER_URL + "top.json";
}
