package com.lantelix.http.base;

/**
 * Tags each request kind so one BaseCallBack can tell results apart. Constants ending in S, s or 2
 * are separate tags for a second variant of the same request. Adding or reordering constants
 * changes ordinal values, which matters only where an ordinal is stored or compared.
 */
public enum BaseOperation {
    LOGIN,//登录
    HOME_DATA,//首页数据
    PLACE_DATA,//场馆数据
    PLACE_S_DATA,//场馆数据——详细信息
    SORT_DETAIL_DATA,//招展商家数据——详细信息
    SORT_LIST_DATA,//招展商家数据
    COMPANY_DETAIL_C,//企业详细信息
    COMPANY_DETAIL_CG,//企业详情
    COMPANY_APPLY,//展会企业报名
    CLOUDTALK_USERLIST,//云洽谈用户列表
    CLOUDTALK_CHOSEUSER,//选择用户申请视频列表
    CLOUDTALK_MYMEETING,//我的约见
    GANDC_COMPANYS,//本场馆企业列表
    GANDC_GOODS,//本场馆产品列表
    LIVEADDR_OPEN,//开始视频直播
    LIVE_USERANDCHAT,//参与播放用户列表
    LIVE_CHAT,//直播互动
    LIVE_HASKF,//是否又客服
    LIVEADDR_CLOSE,//关闭视频直播
    PLAYADDR_IN,//开始播放
    PLAYADDR_OUT,//结束播放
    SEARCH_LIST,//搜索列表
    COMPANY_LIST,//优质企业列表
    COMPANY_LISTS,//优质企业列表2
    GOOD_LIST,//优质产品列表
    GOOD_LISTS,//优质产品列表2
    GOODS,//重点推荐
    EXHI_LIVE_LIST,//未开始直播列表
    EXHI_LIVE_LIST_S,//未开始直播列表2
    EXHI_LIVE_DETAIL,//直播详细信息
    CLODE_TALK_YW,//云洽谈约见
    CLODE_TALK_YW_S,//云洽谈约见2
    CLODE_TALK_JR,//云洽谈接入
    CLODE_TALK_JR_S,//云洽谈接入2
    MSG_LIST,//消息列表
    CHAT_LIST,//聊天记录列表
    CHAT_LIST102,//聊天记录列表2
    CHAT_HISTORY,//聊天记录
    CHAT_HANDLER,//发送聊天(单聊)
    CHATING,//发送聊天(群聊)

    CALL,//拨打电话
    UP_FILE,//上传云资料
    UP_IMG,//上传图片
    UP_IMG2,//上传图片2
    USER_DETAIL,//客户详细信息
    INTO_ROOM,//进入云展厅房间
    INTO_ROOM2,//进入云展厅房间2
    LIKE_ADD,//点赞
    LIKE_DEL,//取消点赞
    TIP,//修改用户日志通知
    STARTEXHI,
    FILE_LIST,//我的文件列表
    FILE_APPLY,//下载文件申请
    GET_SPLASH,//获取展会开屏
    GET_EXHIINFO,//获取展会信息
}
