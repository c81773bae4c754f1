/*
 * Extends the JPush SDK's common service and overrides nothing, so all its behavior is inherited.
 */
package com.pelnenor.yixueshi.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
