/*
 * Exercises both services against a fresh H2 in-memory database per test. Each database is seeded
 * with one topic, three photosets and three uploaded photos tagged red, sea and red in set 1. The
 * assertions rely on ids starting at 1 in insert order.
 */
package com.netease.photo.service;

import static org.junit.Assert.*;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.*;

public class PhotoServiceTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    JdbcDataSource db = new JdbcDataSource();
    PhotoService service;
    /**
     * Built before open() sets the URL, it shares the same data source object, so its queries
     * reach the same database as service.
     */
    PhotoService240 service240 = new PhotoService240Impl(db);

    @Before public void open() {
        // The nanoTime name isolates each test, DB_CLOSE_DELAY=-1 keeps the database alive between
        // connections, and INIT runs the schema script.
        db.setURL("jdbc:h2:mem:" + System.nanoTime() + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:photo.sql'");
        service = new PhotoServiceImpl(db, folder.getRoot());
        service.createMobileTopic("u", "t", "", "sun");
        // Sets s1, s9 and s1 get ids 1, 2 and 3 with topics 1, 9 and 1, which the next, previous
        // and count tests depend on.
        for (String topic : new String[] {"1", "9", "1"}) service.createphotoset("u", "s" + topic, "", topic);
        for (String tag : new String[] {"red", "sea", "red"}) upload("u", tag);
    }

    String upload(Object user, String tag) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // A null tag omits the file part, driving the null branch of upload.
        if (tag != null) request.addPart(new MockPart("file", "a.jpg", new byte[1]));
        // Both id parameters are "1", and desc equals the tag.
        for (String name : new String[] {"photosetId", "topicId", "tag", "desc"}) request.addParameter(name, name.endsWith("Id") ? "1" : tag);
        request.getSession().setAttribute("userId", user);
        return service.upload(request, null, request.getSession());
    }

    @Test public void topicsAndPhotosets() {
        assertNull(service.getTopicId("u", "b"));
        service.updateTopic("u", "1", "b", "");
        // isupdate "1" finds the existing s1 set in the renamed topic and returns id 1; with "0",
        // a fourth set is created.
        assertEquals(1, service.createMobilephotosetNew("u", "s1", "new", service.getTopicId("u", "b"), "1"));
        assertEquals(4, service.createMobilephotosetNew("u", "s1", "", "1", "0"));
        assertTrue(service.getPhotosets("u", "1").contains("\"description\":\"new\""));
    }

    @Test public void photos() {
        service.addphoto(1, "sky", "", "sky", "u", "1");
        service.deletePhoto("u", service.getPhotoid("sky"));
        // Keyword "s" matches "sea" and the deleted "sky", but the deleted photo is filtered out.
        assertEquals(1, service.getResult("u", 1, 1, "s").size());
        assertEquals(3, service.getPhotoList("u", 0, 9, "0").size());
        assertEquals(3, service.getPhotoSum("u", "1"));
    }

    @Test public void upload() {
        assertEquals("4", upload("u", "blue"));
        assertTrue(service.getPhotos("u", "1").contains("\"tag\":\"blue\""));
        assertEquals(4, folder.getRoot().list().length);
        assertNull(upload(null, "red"));
        assertNull(upload("u", null));
    }

    @Test public void photoQueries() {
        assertEquals(2, service240.getPhotoListBySetidAndTag("", 0, "red").size());
        assertEquals(1, service240.getPhotoListBySetidAndTagX("", 0, "red").size());
        // The ascending ids excluding sea are 1 and 3, and skipping one row leaves 3.
        assertEquals("3", service240.getPhotoList("u", 1, 1, "tag<>'sea'").get(0).get("id"));
        assertEquals(3, service240.getOutput("u", 1, 0, "", "9", "red", "2000-01-01", false, "ios").get(0).size());
        assertEquals(1, service240.searchPhotos("u", "", new String[] {"sea"}, "", "", "2000-01-01", "", 0, 0).size());
    }

    @Test public void checkStateAndRefresh() {
        service.deletePhoto("u", "1");
        assertTrue(service240.updateAutoCKpage("u"));
        // All three photos now have ck=1, but deleted photo 1 is excluded, leaving only red photo
        // 3.
        assertEquals(1, service240.getSortCkNum("u", "red", "1"));
        assertEquals(1, service240.getDelPhotoList().size());
        assertEquals(3, service240.getReflushList("u", 0).size());
    }

    @Test public void countsAndPhotosets() {
        // Sets 1 and 3 are named s1, and all three photos sit in set 1.
        assertEquals(3, service240.getPhotosumById("u", "name='s1'"));
        assertEquals(2, service240.getAllPhotosetbyTag("u", "sun", 0, 1).size());
        assertEquals("3", service240.getNextSetInfoByTopic("u", 1).get("id"));
        assertNull(service240.getNextSetInfoByTopic("u", 3));
        assertEquals(3, service240.getMyBook("u").get(0).get(0).size());
    }
}
