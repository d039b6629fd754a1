package app.syrator.school.common.entity;

/**
 * One row of the home page list. The row type picks its view ("1" banner, "3" notices,
 * "5" to-dos, "7" rules); every row carries the whole home page reply.
 */
public class AppDefaultListEntity {

    private String id;
    private String name;
    private String type;
    private AppHomeIndexEntity appHomeIndexEntity;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AppHomeIndexEntity getAppHomeIndexEntity() {
        return appHomeIndexEntity;
    }

    public void setAppHomeIndexEntity(AppHomeIndexEntity appHomeIndexEntity) {
        this.appHomeIndexEntity = appHomeIndexEntity;
    }
}
