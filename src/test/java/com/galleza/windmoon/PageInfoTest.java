/*
 * Checks that Gson fills PageInfo from a JSON object with title and url keys, and that its getters
 * hand both values back unchanged.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class PageInfoTest {

    @Test
    public void aPageInfoGivesItsOwnTitleAndUrl() {
        PageInfo page = new Gson().fromJson("{\"title\":\"Help\",\"url\":\"http://127.0.0.1:18080/help\"}", PageInfo.class);
        assertEquals("Help", page.getTitle());
        assertEquals("http://127.0.0.1:18080/help", page.getUrl());
    }
}
