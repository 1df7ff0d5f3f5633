package com.netease.photo.service;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Service contract for topics, photosets and photos. Ids arrive mostly as strings, but addphoto,
 * getPhotosetname, getResult and getPhotoResult take int ids, so callers must convert before
 * calling these.
 */
public  interface PhotoService{

    /**更新主题iD
     *
     * @param userId
     * @param topicId
     * @param topicName
     * @param topicDesc
     * @return
     */
    public String updateTopic(String userId, String topicId, String topicName,String topicDesc);

    /**更新相册
     *
     * @param userId
     * @param photosetName
     * @param photosetDesc
     * @param photosetId
     * @param topicId
     * @return
     */
    public  int updatephotoset(String userId, String photosetName, String photosetDesc, String photosetId, String topicId);

    /**更新主题关键字
     *
     * @param topicId
     * @param keywords
     * @return
     */
    boolean updateKeywordsByTopic(String topicId, String keywords);

    /**得到相册下的图片列表
     *
     * @param userId
     * @param photosetId
     * @return
     */
  public  String getPhotos(String userId,String photosetId) ;

    /**分页发送相册图片列表
     *
     * @param userId
     * @param index
     * @param secret
     * @param photosetId
     * @return
     */
    public  String getPhotos(String userId,int index, int secret,String photosetId);

    /**得到主题下的相册
     *
     * @param userId
     * @param topicId
     * @return
     */
    public  String getPhotosets(String userId,String topicId) ;

    /**
     * Returns a raw List, unlike getPhotosets with the same arguments, which returns a String. The
     * element type is not fixed here, so callers must cast each element themselves.
     */
    List getAllPhotosets(String userId, String topicId);

    /**设置图片封面
     *
     * @param id
     * @param userId
     * @param photoId
     */
    void setCover(String id, String userId, String photoId);

    /**添加图片
     *
     * @param photoId
     * @param fileName
     * @param url
     * @param desc
     * @param userId
     * @param topicId
     */
    void addphoto(int photoId, String fileName, String url, String desc, String userId, String topicId);

    /**创建相册
     *
     * @param userId
     * @param photosetName
     * @param photosetDesc
     * @param topicId
     * @return
     */
    public int createphotoset(String userId, String photosetName, String photosetDesc, String topicId);

    /**移动端创建相册
     *
     * @param userId
     * @param photosetName
     * @param photosetDesc
     * @param topikId
     * @return
     */
    public int createMobilephotoset(String userId, String photosetName, String photosetDesc, String topikId) ;

    /**移动端创建相册
     *
     * @param userId
     * @param photosetName
     * @param photosetDesc
     * @param topicid
     * @param isupdate
     * @return
     */
    public int createMobilephotosetNew(String userId, String photosetName, String photosetDesc, String topicid, String isupdate);

    /**得到图片id 用于创建图片
     *
     * @param photoId
     * @return
     */
    public  String getPhotoid(String photoId) ;

    /**全部图片
     *
     * @param userId
     * @param start
     * @param offset
     * @param secret
     * @return
     */
    public  List getPhotoList(String userId,int start, int offset, String secret) ;

    /**更新图片描述
     *
     * @param id
     * @param des
     * @param userId
     * @return
     */
    public  boolean updateDesc(String id,String des,String userId) ;

    /**删除图片
     *
     * @param userId
     * @param id
     * @return
     */
    public  boolean deletePhoto(String userId,String id) ;

    /**得到相册的名称
     *
     * @param photoId
     * @param userId
     * @return
     */
    public  String getPhotosetname(int photoId, String userId) ;

    /**
     *
     * @param userId
     * @param currentPage
     * @param type
     * @param photosetId 相册id
     * @return
     */
    public  Object[] getPhotoArray(String userId, int currentPage,int type,String photosetId);

    /**
     * Takes both a topic id and a topic name plus a start date as a string. The date format is
     * left to the implementation, so callers must match what it parses.
     */
    List getPhotosetsByDate(String uid, String topicId, String topicName, String startDate);

    /**创建主题
     *
     * @param userId
     * @param topicName
     * @param topicDesc
     * @param topicTags
     * @return
     */
    public String createMobileTopic(String userId, String topicName, String topicDesc, String topicTags);

    /**搜索图片
     *
     * @param uid
     * @param topicId
     * @param photoSetId
     * @param keyWord
     * @return
     */
    public List getResult(String uid, int topicId, int photoSetId, String keyWord);

    /**
     * Same shape as getResult, except that the third int is a photo id rather than a photoset id.
     * Swapping the two calls compiles without error.
     */
    public List getPhotoResult(String uid, int topicId, int photoId, String keyWord);

    /**
     * getPhotoSum and getPhotosumById share one signature and differ only in name. Pick by name,
     * since the compiler cannot catch a mix-up.
     */
    public int getPhotoSum(String uid, String topicId);
    public int getPhotosumById(String uid, String topicId);

    /**
     * Each map describes one topic. Keys and value types are unchecked, so readers must know the
     * key names.
     */
    public List<Map> getTopicListById(String uid);

    /**创建主题
     *
     * @param uid
     * @param topicName
     * @param topicDesc
     * @return id 主题id
     */
    public  String createTopic(String uid, String topicName, String topicDesc);

    /**
     * Looks up a topic by owner and name. The contract does not say what comes back when no topic
     * matches.
     */
    public  String getTopicId(String userId, String topicName);

    /**
     * Takes only the user id and returns a single topic id as a string.
     */
    public  String getTopicIdForHead(String uid);

    /** 更改主题
     *
     * @param id
     * @param title
     * @return
     */
    public boolean updateTopic(String id, String title);

    /**删除主题
     *
     * @param id
     * @return true 删除成功
     */
    public boolean deleteTopic(String id);
    /**
     * Returns a raw Map for one topic id. Like getTopicListById, key names are not typed.
     */
    public Map getTopicInfo(String id);
    /**upload
     *
     * @param request
     * @param response
     * @param session
     * @return
     */
    public String upload(HttpServletRequest request, HttpServletResponse response, HttpSession session);

    /**
     * Stores a product URL per topic. The boolean reports the outcome of the update.
     */
    public boolean setProductUrl(String topicId, String productUrl);

    /**
     * Read side of setProductUrl, keyed by the same topic id.
     */
    public String getProductUrl(String topicId);
}
