package app.syrator.school.student.custom.marquee;

/**
 * One headline of the home page marquee: its title and its time.
 */
public class ComplexItemEntity {

    private String title;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
