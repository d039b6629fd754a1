package app.syrator.school.common.entity;

/**
 * Reply of ST002001004002, the teaching weeks. The app reads none of its keys; it keeps the
 * raw reply.
 */
public class AppWeekEntity {
}
