/*
 * Shared JDBC helpers for the photo services. Every query goes through list, value or update on
 * one JdbcTemplate, and rows come back as ordered string maps. photos, sets and photoCount prepend
 * fixed base clauses, so callers only append " and ..." fragments plus an order and limit suffix
 * built by page or pageOf. photos and photoCount add deleted=0, which hides soft-deleted rows.
 */
package com.netease.photo.service;

import java.sql.PreparedStatement;
import java.util.*;

import javax.sql.DataSource;

import com.google.gson.Gson;
import org.springframework.jdbc.core.*;
import org.springframework.jdbc.support.GeneratedKeyHolder;

abstract class BaseService {
    static final int PAGE_SIZE = 20;
    static final String BY_ID = " order by id";
    final JdbcTemplate jdbc;

    BaseService(DataSource dataSource) { jdbc = new JdbcTemplate(dataSource); }

    List<Map<String, String>> list(String sql, Object... args) {
        return jdbc.query(sql, (rs, rowNum) -> {
            Map<String, String> row = new LinkedHashMap<>();
            // Keys are lower-cased column labels and every value is read with getString, so
            // numbers arrive as text: id 3 becomes "3".
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getString(i));
            return row;
        }, args);
    }

    static <T> T first(List<T> rows) { return rows.isEmpty() ? null : rows.get(0); }
    String value(String sql, Object... args) { return first(jdbc.queryForList(sql, String.class, args)); }

    int update(String sql, Object... args) {
        // Only statements that begin with lowercase "insert" return the generated id. All others
        // return the affected row count.
        if (!sql.startsWith("insert")) return jdbc.update(sql, args);
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(connection -> {
            PreparedStatement statement = connection.prepareStatement(sql, new String[] {"id"});
            new ArgumentPreparedStatementSetter(args).setValues(statement);
            return statement;
        }, key);
        return key.getKey().intValue();
    }

    List<Map<String, String>> photos(String where, String order, Object... args) { return list("select * from photo where deleted=0" + where + order, args); }
    List<Map<String, String>> sets(String where, String order, Object... args) { return list("select * from photoset where 1=1" + where + order, args); }
    int photoCount(String where, Object... args) { return Integer.parseInt(value("select count(*) from photo where deleted=0" + where, args)); }
    /**
     * Type 0 sorts newest id first and any other type sorts oldest first; page(0, 40, 20) gives "
     * order by id desc limit 20 offset 40".
     */
    static String page(int type, int skip, int rows) { return (type == 0 ? BY_ID + " desc" : BY_ID) + " limit " + rows + " offset " + skip; }
    /**
     * Pages are 1-based, with 4 rows on a home page and 20 otherwise, so page 3 off the home page
     * skips 40.
     */
    static String pageOf(int type, int pageNo, boolean isHomePage) { int rows = isHomePage ? 4 : PAGE_SIZE; return page(type, (pageNo - 1) * rows, rows); }
    /**
     * The parentheses keep an OR inside the fragment from escaping the surrounding conditions.
     */
    static String and(String fragment) { return fragment == null || fragment.isEmpty() ? "" : " and (" + fragment + ")"; }
    /**
     * The descending order makes the newest row win when filenames repeat.
     */
    public String getPhotoid(String photoId) { return value("select id from photo where filename=? order by id desc", photoId); }
    public String getPhotosetname(int photosetid, String userId) { return value("select name from photoset where id=? and userid=?", photosetid, userId); }
    public String getPhotos(String userId, String photosetId) { return json(photos(" and userid=? and setid=?", BY_ID, userId, photosetId)); }
    static String json(Object value) { return new Gson().toJson(value); }
}
