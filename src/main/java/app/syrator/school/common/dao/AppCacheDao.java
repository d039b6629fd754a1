package app.syrator.school.common.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Rows map to app_cache_data through the explicit column names. Renaming a Java field leaves the
 * stored column unchanged, but changing a name attribute stops existing rows from binding to that
 * field.
 */
@Table(name = "app_cache_data")
public class AppCacheDao {
    @Column(name = "api_id")
    private String api_id;

    @Column(name = "cache_id")
    private String cache_id;

    @Column(name = "content")
    private String content;

    /**
     * Kept as text, so any ordering or comparison of update dates works on the string, not on a
     * time value.
     */
    @Column(name = "api_update_date")
    private String api_update_date;

    /**
     * Primary key of the table. Being an int, an unset value is 0.
     */
    @Column(name = "id", isId = true)
    private int id;

    /**
     * 返回id数值
     *
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * 设置id数值
     * @param id 数据Id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 返回cache_id
     * @return cache_id 缓存id
     */
    public String getCache_id() {
        return cache_id;
    }

    /**
     * 设置缓存id
     * @param cache_id 缓存id
     */
    public void setCache_id(String cache_id) {
        this.cache_id = cache_id;
    }

    /**
     * 返回缓存数据
     * @return String 缓存数据
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置缓存数据
     * @param content 缓存数据
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 返回API Id
     * @return String
     */
    public String getApi_id() {
        return api_id;
    }

    /**
     * 设置api_id
     * @param api_id String
     */
    public void setApi_id(String api_id) {
        this.api_id = api_id;
    }

    /**
     * 获取数据更新时间
     * @return String
     */
    public String getApi_update_date() {
        return api_update_date;
    }

    /**
     * 设置数据更新时间
     * @param api_update_date 数据更新时间
     */
    public void setApi_update_date(String api_update_date) {
        this.api_update_date = api_update_date;
    }
}
