/*
 * Empty class with no fields or methods; instances carry no data.
 */
package animal.aiquan.trainingdog.data.bean;

public class ExamRecBean {
}
