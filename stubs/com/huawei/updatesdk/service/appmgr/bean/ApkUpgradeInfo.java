// Stand-in for Huawei's update SDK: not that SDK's code; written from this project's calls so that
// they run here. An update on offer, carried in the update check's answer.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
