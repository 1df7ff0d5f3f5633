/*
 * Declares a query contract over a user's topics, photosets and photos, including paging,
 * counting, ranking, search and previous/next photoset lookup. Most methods return rows as
 * string-keyed maps, either in a List or in a Map array, and many accept a String parameter named
 * sql beside the user id. As an interface it holds no state, and it fixes no order of calls; what
 * each row holds depends entirely on the implementing class.
 */
package com.netease.photo.service;

import java.util.List;
import java.util.Map;

public interface PhotoService240 {
    /**
     * Rows come back as Map<String, String>, and the interface fixes no key set, so callers must
     * read keys that match what the implementation puts in.
     */
    public List<Map<String, String>> getTopicPhotoListByTag(String uid, String topicId, String sort, int pageIndex, int pageSize);

    public boolean updateAutoCKpage(String uid);

    /**
     * The flags here come in mixed types: isSearch is a String while isHeadPage and isReload are
     * ints, so callers must pass each flag in its declared type.
     */
    public List<Map<String, String>> getPictures(String uid, int pageIndex, String sort, String topicid, String isSearch, int isHeadPage, int isReload);

    public int getSortCkNum(String uid, String sort, String str);

    /**
     * Takes a raw Map and returns counts keyed by String; neither the input keys nor the output
     * keys are fixed by the signature.
     */
    public Map<String, Integer> getNumforTopic(Map m);

    public List<Map<String, String>> getFastReflashPhotoList();

    public List<Map<String, String>> getDelPhotoList();

    public List<Map<String, String>> getReflushList(String uid,int type);

    public List<Map<String, String>> getReflushListbyTopic(String topicId,int type);


    public int getPhotosetNumBySetName(String setname, String uid);

    public List<Map<String, String>> getAllPhotobyTopicid(String topicId, int isHomePage, int pageNo);

    public List<Map<String, String>> getAllPhotosetbyTag(String uid, String tag, int isHomePage, int pageNo);

    public Map getParentTopic(String sql);

    public int getPhotosumByIdAndTag(String userId, String topicId, String tag);

    public Map<String, String> getPrevSetInfoByTopic(String uid,int i);

    public Map<String, String> getNextSetInfoByTopic(String uid,int i);

    /**
     * The result has three nested list levels of row maps; the signature fixes only this nesting,
     * not what each level groups.
     */
    public List<List<List<Map<String, String>>>> getMyBook(String uid);

    public List<Map<String, String>> getPhotosetsSplitBylmodify(String userId, int type, String sql, int distinctType);

    /**
     * These methods share names with ones in PhotoService, but this interface does not extend
     * PhotoService, so implementing one does not satisfy the other.
     */
    public List<Map<String, String>> getAllPhotosets(String userId, String sql);

    public String getPhotosets(String userId, String sql);

    public String getOtherPhotosets(String userId, String sql);

    public String getPhotos(String userId,String photosetId);
    public List<Map<String, String>> getPhotosetsByDate(String uid, String sql,String topicId ,String sql2);
    public List<Map<String, String>> getNewPhotoList(String uid, int start, int offset, String sql/*where*/);
    public  List<Map<String, String>> getPhotoList(String uid, int start, int offset, String sql/*where*/) ;
    /**
     * Returns a generic Map array, unlike the Object[] that PhotoService.getPhotoArray declares.
     */
    public  Map<String, String>[] getPhotoArray(String userId, int currentPage, int type, String sql) ;
    /**
     * This overload takes type and currentPage as ints, in that order, before photosetId; the
     * two-argument getPhotos above takes only the user and photoset ids.
     */
    public String getPhotos(String userId,int type,int currentPage,String photosetId) ;
    public String getPhotoid(String orderSn) ;

    public String getPhotosetname(int photosetid, String userId);



    public int getPhotoSum(String uid, String sql);
    public int getPhotoSumfornew0008(String uid);
    public int getPhotosumById(String userId, String sql);
    public int getPhotoSumAllChildren(String uid, String sql);


    public Map<String, String>[] getPhotoRank(String uid, int isAll, String sql, String orderBy);


    public Map<String, String>[] getPhotosetLabel(String name,String label,int rootpage);

    public int getPhotosetLabelImgsum(String presetname,String topic);


    public Map<String, String> getSetInfo(String uid, int photosetid) ;

    public List<Map<String, String>> getSetListByTopic(String sql,int start,int offset);

    public List<Map<String, String>> getNewSetList(String uid,int start,int offset) ;

    public List<Map<String, String>> getPhotoListBySetid(String sql,int offset);
    public List<Map<String, String>> getPhotoListBySetidAndTag(String sql,int offset,String sort);
    public List<Map<String, String>> getPhotoListBySetidAndTagX(String sql,int offset,String sort);
    public List<Map<String, String>> getPhotoListBySetidAndTagAndNumX(String sql,int offset,String sort,int currentPage,int type);
    public List<Map<String, String>> getPhotoListByTopicidAndTag(String sql,String sort);
    public List<Map<String, String>> getPhotoListBySetidAndTagAndNum(String sql,int offset,String sort,int currentPage,int type);
    public List<Map<String, String>> getPhotoListByTopicidAndTagAndNum(String sql,String sort,int currentPage,int type);

    /**
     * currentPage is an int while start is a String, so paging values arrive in two different
     * types within the same call.
     */
    public List<Map<String, String>> getOutput(String uid,int currentPage,int type,String sql,String sortnum,String tag,String start,boolean isIpad ,String phoneOs);

    public Object getPhoto(String uid,int start,String sql);

    /**
     * keyword is a single String, while t carries any number of further strings as an array.
     */
    public List<Map<String, String>> searchPhotos(String uid,String keyword,String[] t,String sql,String sql2,String start,String islimit,int rootpage,int type);

    public Map<String, String> getPrevSetInfo(String uid,int i);

    public Map<String, String> getNextSetInfo(String uid,int i);

    public List<Map<String, String>> getSetListByTopicIdAndName(String uid,String sql,int start,int offset);

    public List<Map<String, String>> getPhotoListByTopicIdAndName(String uid,String sql,int start,int offset);

}
