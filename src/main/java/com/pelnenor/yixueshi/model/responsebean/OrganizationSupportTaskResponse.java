/*
 * Pairs a top-level supportNum with a list of OrganizationSupportTask items. The sample shows each
 * task carrying its own supportNum as well. This class neither relates nor sums those counts, and
 * its int defaults to 0.
 */
package com.pelnenor.yixueshi.model.responsebean;

import com.pelnenor.yixueshi.model.OrganizationSupportTask;

import java.util.List;

public class OrganizationSupportTaskResponse {

    /**
     * supportNum : 5
     * tasks : [{"id":1,"supportNum":5,"supportTaskType":"想积分"},{"id":1,"supportNum":5,"supportTaskType":"想积分1"},{"id":1,"supportNum":5,"supportTaskType":"想积分2"}]
     */

    private int supportNum;
    private List<OrganizationSupportTask> tasks;

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public List<OrganizationSupportTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<OrganizationSupportTask> tasks) {
        this.tasks = tasks;
    }
}
