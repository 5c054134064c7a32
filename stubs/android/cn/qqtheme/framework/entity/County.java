// Stand-in for AndroidPicker's cn.qqtheme.framework.entity.County: an areas.json county (leaf).
package cn.qqtheme.framework.entity;

public class County extends Area {
}
