/*
 * Read-mostly queries over photos, photosets and topics, each built by handing BaseService a where
 * fragment, bound arguments and an ordering suffix. Many methods take a raw sql fragment that
 * and() wraps in parentheses. page, pageOf and byLmodify decide the order and the row window, and
 * several methods only delegate with fixed paging values. Results come back as lists or arrays of
 * column maps, single maps via first, counts, or JSON strings.
 */
package com.netease.photo.service;

import static java.util.stream.Collectors.*;

import java.util.*;

import javax.sql.DataSource;

public class PhotoService240Impl extends BaseService implements PhotoService240 {
    public PhotoService240Impl(DataSource dataSource) { super(dataSource); }

    /**
     * Sorts by last-modified time with id as the tie-breaker; type 0 is newest first and any other
     * type is oldest first.
     */
    private static String byLmodify(int type) { return type == 0 ? " order by lmodify desc, id desc" : " order by lmodify, id"; }

    /**
     * Always ascending by id. pageIndex is 1-based, so pageIndex 2 with pageSize 10 skips 10 rows.
     */
    public List getTopicPhotoListByTag(String uid, String topicId, String sort, int pageIndex, int pageSize) { return photos(" and userid=? and topicid=? and tag=?", page(1, (pageIndex - 1) * pageSize, pageSize), uid, topicId, sort); }
    /**
     * Marks every unchecked photo of the user, deleted ones included, and refreshes lmodify.
     * Returns true when at least one row changed.
     */
    public boolean updateAutoCKpage(String uid) { return update("update photo set ck=1, lmodify=now() where userid=? and ck=0", uid) > 0; }

    public List getPictures(String uid, int pageIndex, String sort, String topicid, String isSearch, int isHeadPage, int isReload) {
        boolean search = "1".equals(isSearch);
        String order = pageOf(0, pageIndex, isHeadPage == 1);
        // When reloading, the single "by" in the order clause becomes "by lmodify desc,", so "
        // order by id desc limit 20 offset 0" turns into " order by lmodify desc, id desc limit 20
        // offset 0". In search mode, sort is matched as a substring of the description instead of
        // the tag.
        return photos(" and userid=? and topicid=? and " + (search ? "description like ?" : "tag=?"), isReload == 1 ? order.replace("by", "by lmodify desc,") : order, uid, topicid, search ? "%" + sort + "%" : sort);
    }

    public int getSortCkNum(String uid, String sort, String str) { return photoCount(" and userid=? and tag=? and ck=?", uid, sort, str); }

    /**
     * Counts non-deleted photos per topic across all users. Keys are converted to strings, so two
     * keys with the same text make toMap throw IllegalStateException.
     */
    public Map<String, Integer> getNumforTopic(Map m) { return ((Set<Object>) m.keySet()).stream().collect(toMap(String::valueOf, topicId -> photoCount(" and topicid=?", topicId))); }
    public List getFastReflashPhotoList() { return photos("", byLmodify(0) + " limit " + PAGE_SIZE); }
    /**
     * Unlike photos(), this reads only rows with deleted=1.
     */
    public List getDelPhotoList() { return list("select * from photo where deleted=1" + byLmodify(0) + " limit " + PAGE_SIZE); }
    /**
     * There is no deleted filter here, so soft-deleted photos are included.
     */
    public List getReflushList(String uid, int type) { return list("select * from photo where userid=?" + byLmodify(type), uid); }
    public List getReflushListbyTopic(String topicId, int type) { return list("select * from photo where topicid=?" + byLmodify(type), topicId); }
    public int getPhotosetNumBySetName(String setname, String uid) { return Integer.parseInt(value("select count(*) from photoset where name=? and userid=?", setname, uid)); }
    public List getAllPhotobyTopicid(String topicId, int isHomePage, int pageNo) { return photos(" and topicid=?", pageOf(1, pageNo, isHomePage == 1), topicId); }
    public List getAllPhotosetbyTag(String uid, String tag, int isHomePage, int pageNo) { return sets(" and userid=? and topicid in (select id from topic where tags like ?)", pageOf(1, pageNo, isHomePage == 1), uid, "%" + tag + "%"); }
    /**
     * Finds the lowest-id photoset matching the fragment and returns the row of its topic, or null
     * when no set matches.
     */
    public Map getParentTopic(String sql) { return first(list("select * from topic where id=(select topicid from photoset where 1=1" + and(sql) + " order by id limit 1)")); }
    public int getPhotosumByIdAndTag(String userId, String topicId, String tag) { return photoCount(" and userid=? and setid in (select id from photoset where topicid=?) and tag=?", userId, topicId, tag); }
    /**
     * Returns the previous set in the same topic as set i, meaning the highest id below i. i is
     * bound twice: once for the id bound and once for the topic lookup.
     */
    public Map getPrevSetInfoByTopic(String uid, int i) { return first(sets(" and userid=? and id<? and topicid=(select topicid from photoset where id=?)", BY_ID + " desc", uid, i, i)); }
    public Map getNextSetInfoByTopic(String uid, int i) { return first(sets(" and userid=? and id>? and topicid=(select topicid from photoset where id=?)", BY_ID, uid, i, i)); }

    /**
     * Builds three nested levels: one list per topic of the user in id order, each holding one
     * photo list per set of that topic. The set lookup does not filter by user.
     */
    public List getMyBook(String uid) { return list("select id from topic where userid=? order by id", uid).stream().map(topic -> sets(" and topicid=?", BY_ID, topic.get("id")).stream().map(set -> photos(" and setid=?", BY_ID, set.get("id"))).collect(toList())).collect(toList()); }

    public List getPhotosetsSplitBylmodify(String userId, int type, String sql, int distinctType) {
        List<Map<String, String>> sets = sets(" and userid=?" + and(sql), byLmodify(type), userId);
        Set<String> topics = new HashSet<>();
        // With distinctType 1, only the first set of each topicid in lmodify order survives,
        // because HashSet.add returns false for a topic already seen.
        if (distinctType == 1) sets.removeIf(set -> !topics.add(set.get("topicid")));
        return sets;
    }

    public List getAllPhotosets(String userId, String sql) { return sets(" and userid=?" + and(sql), BY_ID, userId); }
    public String getPhotosets(String userId, String sql) { return json(getAllPhotosets(userId, sql)); }
    public String getOtherPhotosets(String userId, String sql) { return json(sets(" and userid<>?" + and(sql), BY_ID, userId)); }
    public List getPhotosetsByDate(String uid, String sql, String topicId, String sql2) { return sets(" and userid=? and topicid=?" + and(sql) + and(sql2), BY_ID, uid, topicId); }
    public List getNewPhotoList(String uid, int start, int offset, String sql) { return photos(" and userid=?" + and(sql), page(0, start, offset), uid); }
    public List getPhotoList(String uid, int start, int offset, String sql) { return photos(" and userid=?" + and(sql), page(1, start, offset), uid); }
    public Map[] getPhotoArray(String userId, int currentPage, int type, String sql) { return photos(" and userid=?" + and(sql), pageOf(type, currentPage, false), userId).toArray(new Map[0]); }
    public String getPhotos(String userId, int type, int currentPage, String photosetId) { return json(photos(" and userid=? and setid=?", pageOf(type, currentPage, false), userId, photosetId)); }
    public int getPhotoSum(String uid, String sql) { return photoCount(" and userid=?" + and(sql), uid); }
    public int getPhotoSumfornew0008(String uid) { return getPhotoSum(uid, "ck=0"); }
    public int getPhotosumById(String userId, String sql) { return photoCount(" and userid=? and setid in (select id from photoset where 1=1" + and(sql) + ")", userId); }
    public int getPhotoSumAllChildren(String uid, String sql) { return photoCount(" and userid=? and topicid in (select id from topic where 1=1" + and(sql) + ")", uid); }
    /**
     * The first placeholder receives isAll, so isAll 1 lifts the user filter. orderBy is appended
     * as given, and the result is capped at 20 rows.
     */
    public Map[] getPhotoRank(String uid, int isAll, String sql, String orderBy) { return photos(" and (?=1 or userid=?)" + and(sql), " order by " + orderBy + " limit " + PAGE_SIZE, isAll, uid).toArray(new Map[0]); }
    public Map[] getPhotosetLabel(String name, String label, int rootpage) { return sets(" and name=? and topicid in (select id from topic where tags like ?)", pageOf(1, rootpage, false), name, "%" + label + "%").toArray(new Map[0]); }
    public int getPhotosetLabelImgsum(String presetname, String topic) { return photoCount(" and setid in (select id from photoset where name=? and topicid=?)", presetname, topic); }
    public Map getSetInfo(String uid, int photosetid) { return first(sets(" and userid=? and id=?", "", uid, photosetid)); }
    public List getSetListByTopic(String sql, int start, int offset) { return sets(and(sql), page(1, start, offset)); }
    public List getNewSetList(String uid, int start, int offset) { return sets(" and userid=?", page(0, start, offset), uid); }
    public List getPhotoListBySetid(String sql, int offset) { return photos(and(sql), page(1, offset, PAGE_SIZE)); }
    /**
     * Delegates with page 1 and ascending order, so the skip is just offset.
     */
    public List getPhotoListBySetidAndTag(String sql, int offset, String sort) { return getPhotoListBySetidAndTagAndNum(sql, offset, sort, 1, 1); }
    public List getPhotoListBySetidAndTagX(String sql, int offset, String sort) { return getPhotoListBySetidAndTagAndNumX(sql, offset, sort, 1, 1); }
    /**
     * coalesce keeps untagged photos while excluding those tagged with sort. The skip is offset
     * plus whole pages: offset 5 on page 2 skips 25.
     */
    public List getPhotoListBySetidAndTagAndNumX(String sql, int offset, String sort, int currentPage, int type) { return photos(and(sql) + " and coalesce(tag, '')<>?", page(type, offset + (currentPage - 1) * PAGE_SIZE, PAGE_SIZE), sort); }
    public List getPhotoListByTopicidAndTag(String sql, String sort) { return photos(and(sql) + " and tag=?", BY_ID, sort); }
    public List getPhotoListBySetidAndTagAndNum(String sql, int offset, String sort, int currentPage, int type) { return photos(and(sql) + " and tag=?", page(type, offset + (currentPage - 1) * PAGE_SIZE, PAGE_SIZE), sort); }
    public List getPhotoListByTopicidAndTagAndNum(String sql, String sort, int currentPage, int type) { return getPhotoListBySetidAndTagAndNum(sql, 0, sort, currentPage, type); }

    public List getOutput(String uid, int currentPage, int type, String sql, String sortnum, String tag, String start, boolean isIpad, String phoneOs) {
        // sortnum sets the page size and must parse as an integer, or NumberFormatException is
        // thrown.
        int rows = Integer.parseInt(sortnum);
        List<Map> photos = (List) photos(" and userid=? and tag=? and createtime>=?" + and(sql), page(type, (currentPage - 1) * rows, rows), uid, tag, start);
        // For non-iPad clients that report a phone OS, each row map is trimmed in place to id, url
        // and description.
        if (!isIpad && phoneOs != null && !phoneOs.isEmpty()) for (Map photo : photos) photo.keySet().retainAll(Arrays.asList("id", "url", "description"));
        return photos;
    }

    /**
     * Returns the photo at zero-based position start in ascending id order, or null past the end.
     */
    public Object getPhoto(String uid, int start, String sql) { return first(photos(" and userid=?" + and(sql), page(1, start, 1), uid)); }

    public List searchPhotos(String uid, String keyword, String[] t, String sql, String sql2, String start, String islimit, int rootpage, int type) {
        List<Object> args = new ArrayList<>(Arrays.asList(t));
        Collections.addAll(args, uid, "%" + keyword + "%", start);
        // There is one placeholder per entry of t, so the arguments must stay in the order tags,
        // uid, keyword pattern, start. Unless islimit is "1", the limit is Integer.MAX_VALUE,
        // which lets every match through.
        return photos(" and tag in (" + String.join(",", Collections.nCopies(t.length, "?")) + ") and userid=? and description like ? and createtime>=?" + and(sql) + and(sql2), "1".equals(islimit) ? pageOf(type, rootpage, false) : page(type, 0, Integer.MAX_VALUE), args.toArray());
    }

    public Map getPrevSetInfo(String uid, int i) { return first(sets(" and userid=? and id<?", BY_ID + " desc", uid, i)); }
    public Map getNextSetInfo(String uid, int i) { return first(sets(" and userid=? and id>?", BY_ID, uid, i)); }
    public List getSetListByTopicIdAndName(String uid, String sql, int start, int offset) { return sets(" and userid=?" + and(sql), page(1, start, offset), uid); }
    /**
     * Returns the same rows as getPhotoList, with sql as the extra filter.
     */
    public List getPhotoListByTopicIdAndName(String uid, String sql, int start, int offset) { return getPhotoList(uid, start, offset, sql); }
}
