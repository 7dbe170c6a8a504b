package com.evlanex.YinTongJinRong.receiver;

import com.igexin.sdk.PushService;

/**
 * Title: DemoPushService
 * Description:
 * 1、继承个推PushService的推送服务
 */
public class DemoPushService extends PushService {


}
