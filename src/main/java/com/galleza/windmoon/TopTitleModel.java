package com.galleza.windmoon;

/** The title a page sets for its title bar. */
public class TopTitleModel {
    public Data data;

    public static class Data {
        public String title;
    }
}
