// Stand-in for AndroidPicker's cn.qqtheme.framework.entity.Area: one node of areas.json,
// {"areaId": "...", "areaName": "..."}, bound by fastjson.
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** The name shown in the picker. */
    public String getName() {
        return areaName;
    }
}
