package com.prilaren.ug.config;

import android.os.Environment;

import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.Goods;
import com.prilaren.ug.models.ZiXun_Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * App全局状态
 */
public class AppState {
    /**
     * 10分钟
     */
    public static int cacheTimeoutMillis = 10 * 60 * 1000;
    /**
     * 全国省市信息
     */
    public static final String getAllProvinceAction = "getAllProvince";
    /**
     * 学校key
     */
    public static final String schoolKey = "school";
    /**
     * 资讯列表
     */
    public static List<ZiXun_Entity> consultList = new ArrayList<ZiXun_Entity>();
    /**
     * 省市数据列表
     */
    public static List<BasesModel> provinceList = new ArrayList<BasesModel>();
    /**
     * 商品列表
     */
    public static List<Goods> goodsList = new ArrayList<Goods>();
    /**
     * 学校列表
     */
    public static List<BasesModel> schoolList = new ArrayList<BasesModel>();
    /**
     * 返回按钮是否按下
     */
    public static boolean backPressed = false;
    /**
     * 已选学校
     */
    public static BasesModel selectedSchool = new BasesModel();
    /**
     * 年级和班级列表
     */
    public static List<BasesModel> gradeClassList = new ArrayList<BasesModel>();
    /**
     * 是否正在刷新
     */
    public static boolean isRefreshing = false;
    /**
     * 是否脱机
     */
    public static boolean isOffline = false;
    /**
     * 上次查询
     */
    public static String lastQuery = "";
    /**
     * 上次学校ID
     */
    public static String lastSchoolId = "";
    /**
     * 上次年级ID
     */
    public static String lastGradeId = "";
    /**
     * 年级和班级key
     */
    public static final String gradeAndClassKey = "gradeAndClass";
    /**
     * 学校、年级和班级key
     */
    public static final String schoolGradeAndClassKey = "schoolGradeAndClass";
    /**
     * 图片缓存目录
     */
    public static String imageCacheDir = Environment.getExternalStorageDirectory().toString() + "/UGimage/";
}
