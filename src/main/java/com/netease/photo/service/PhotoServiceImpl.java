/*
 * Write-side photo service: creates and edits topics, photosets and photos, stores uploaded files
 * under uploadDir, and answers related reads. Inserts go through the insert branch of update, so
 * the create methods get the new row id. Other writes turn the row count into a boolean or a
 * value. Photo deletion is soft, using the deleted flag that BaseService reads filter on, while
 * topics are deleted outright.
 */
package com.netease.photo.service;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import javax.servlet.ServletException;
import javax.servlet.http.*;
import javax.sql.DataSource;

public class PhotoServiceImpl extends BaseService implements PhotoService {
    /**
     * Directory that receives uploaded files; its name also forms the prefix of each stored url.
     */
    private final File uploadDir;

    public PhotoServiceImpl(DataSource dataSource, File uploadDir) {
        super(dataSource);
        this.uploadDir = uploadDir;
    }

    /**
     * Returns the topic id only when a row owned by userId was updated, otherwise null.
     */
    public String updateTopic(String userId, String topicId, String topicName, String topicDesc) { return update("update topic set name=?, description=? where userid=? and id=?", topicName, topicDesc, userId, topicId) > 0 ? topicId : null; }
    public int updatephotoset(String userId, String photosetName, String photosetDesc, String photosetId, String topicId) { return update("update photoset set name=?, description=?, topicid=?, lmodify=now() where userid=? and id=?", photosetName, photosetDesc, topicId, userId, photosetId); }
    public boolean updateKeywordsByTopic(String topicId, String keywords) { return update("update topic set keywords=? where id=?", keywords, topicId) > 0; }
    public String getPhotos(String userId, int index, int secret, String photosetId) { return json(photos(" and userid=? and secret=? and setid=?", pageOf(1, index, false), userId, secret, photosetId)); }
    public String getPhotosets(String userId, String topicId) { return json(getAllPhotosets(userId, topicId)); }
    public List getAllPhotosets(String userId, String topicId) { return sets(" and userid=? and topicid=?", BY_ID, userId, topicId); }
    public void setCover(String id, String userId, String photoId) { update("update photoset set cover=?, lmodify=now() where id=? and userid=?", photoId, id, userId); }
    /**
     * The first argument is stored as setid, and the generated id that update returns is
     * discarded.
     */
    public void addphoto(int photoId, String fileName, String url, String desc, String userId, String topicId) { update("insert into photo(setid, filename, url, description, userid, topicid) values(?,?,?,?,?,?)", photoId, fileName, url, desc, userId, topicId); }
    public int createphotoset(String userId, String photosetName, String photosetDesc, String topicId) { return update("insert into photoset(userid, name, description, topicid) values(?,?,?,?)", userId, photosetName, photosetDesc, topicId); }
    public int createMobilephotoset(String userId, String photosetName, String photosetDesc, String topikId) { return update("insert into photoset(userid, name, description, topicid, mobile) values(?,?,?,?,1)", userId, photosetName, photosetDesc, topikId); }

    public int createMobilephotosetNew(String userId, String photosetName, String photosetDesc, String topicid, String isupdate) {
        // An existing set with the same user, name and topic is looked up only when isupdate is
        // "1". With no match, or any other flag, a new mobile set is created.
        String id = "1".equals(isupdate) ? value("select id from photoset where userid=? and name=? and topicid=?", userId, photosetName, topicid) : null;
        if (id == null) return createMobilephotoset(userId, photosetName, photosetDesc, topicid);
        // An existing set keeps its name and topic; only description and lmodify change, and its
        // own id is returned.
        update("update photoset set description=?, lmodify=now() where id=?", photosetDesc, id);
        return Integer.parseInt(id);
    }

    public List getPhotoList(String userId, int start, int offset, String secret) { return photos(" and userid=? and secret=?", page(0, start, offset), userId, secret); }
    public boolean updateDesc(String id, String des, String userId) { return update("update photo set description=?, lmodify=now() where id=? and userid=?", des, id, userId) > 0; }
    /**
     * Soft delete: the row stays, but photos() and photoCount() skip it from then on.
     */
    public boolean deletePhoto(String userId, String id) { return update("update photo set deleted=1, lmodify=now() where id=? and userid=?", id, userId) > 0; }
    public Object[] getPhotoArray(String userId, int currentPage, int type, String photosetId) { return photos(" and userid=? and setid=?", pageOf(type, currentPage, false), userId, photosetId).toArray(); }

    public List getPhotosetsByDate(String uid, String topicId, String topicName, String startDate) {
        // A missing topicId is resolved from the topic name, and may end up null if no topic has
        // that name.
        if (topicId == null || topicId.isEmpty()) topicId = getTopicId(uid, topicName);
        return sets(" and userid=? and topicid=? and createtime>=?", BY_ID, uid, topicId, startDate);
    }

    /**
     * The generated topic id comes back as text.
     */
    public String createMobileTopic(String userId, String topicName, String topicDesc, String topicTags) { return String.valueOf(update("insert into topic(userid, name, description, tags) values(?,?,?,?)", userId, topicName, topicDesc, topicTags)); }
    public List getResult(String uid, int topicId, int photoSetId, String keyWord) { return photos(" and userid=? and topicid=? and setid=? and description like ?", BY_ID, uid, topicId, photoSetId, "%" + keyWord + "%"); }
    public List getPhotoResult(String uid, int topicId, int photoId, String keyWord) { return photos(" and userid=? and topicid=? and id>? and description like ?", BY_ID, uid, topicId, photoId, "%" + keyWord + "%"); }
    public int getPhotoSum(String uid, String topicId) { return photoCount(" and userid=? and topicid=?", uid, topicId); }
    public int getPhotosumById(String uid, String topicId) { return photoCount(" and userid=? and setid in (select id from photoset where topicid=?)", uid, topicId); }
    public List<Map> getTopicListById(String uid) { return (List) list("select * from topic where userid=? order by id", uid); }
    public String createTopic(String uid, String topicName, String topicDesc) { return createMobileTopic(uid, topicName, topicDesc, null); }
    public String getTopicId(String userId, String topicName) { return value("select id from topic where userid=? and name=?", userId, topicName); }
    /**
     * The query has no limit; value keeps the first row, which is the lowest topic id.
     */
    public String getTopicIdForHead(String uid) { return value("select id from topic where userid=? order by id", uid); }
    public boolean updateTopic(String id, String title) { return update("update topic set name=? where id=?", title, id) > 0; }
    public boolean deleteTopic(String id) { return update("delete from topic where id=?", id) > 0; }
    public Map getTopicInfo(String id) { return first(list("select * from topic where id=?", id)); }

    public String upload(HttpServletRequest request, HttpServletResponse response, HttpSession session) {
        try {
            Object userId = session.getAttribute("userId");
            Part file = request.getPart("file");
            // A missing session user or a missing multipart "file" part yields null without
            // touching disk or database.
            if (userId == null || file == null) return null;
            // The random UUID prefix keeps repeated upload names apart. Files.copy without options
            // fails if the target already exists.
            String name = UUID.randomUUID() + "_" + file.getSubmittedFileName();
            Files.copy(file.getInputStream(), new File(uploadDir, name).toPath());
            // photosetId must be an integer parameter, or NumberFormatException propagates.
            addphoto(Integer.parseInt(request.getParameter("photosetId")), name, uploadDir.getName() + "/" + name, request.getParameter("desc"), userId.toString(), request.getParameter("topicId"));
            // Tag and secret are set after the insert, locating the row by its unique filename. An
            // absent secret parameter becomes 0.
            update("update photo set tag=?, secret=coalesce(?, 0) where filename=?", request.getParameter("tag"), request.getParameter("secret"), name);
            // Looks the id up again by filename and returns it as text.
            return getPhotoid(name);
        } catch (IOException | ServletException e) {
            // Checked I/O and servlet failures are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public boolean setProductUrl(String topicId, String productUrl) { return update("update topic set producturl=? where id=?", productUrl, topicId) > 0; }
    public String getProductUrl(String topicId) { return value("select producturl from topic where id=?", topicId); }
}
