package com.pelnenor.yixueshi.model.responsebean;

/**
 * 机构助力活动说明
 */
public class OrganizationSupportInfoResponse extends ConsultationActivityInfoResponse {
}
