/*
 * Plain holders that serialize into the feedback request body; Feedback wraps one FeedbackContent
 * under the key feedback.
 */
package mobi.norlevio.browserlibrary.dal.jsonbean;

/**
 * Request bodies sent to the server.
 */
public class SystemProtocol {

    /**
     * Private constructor: the class only groups its nested types.
     */
    private SystemProtocol() {
    }

    /**
     * The user's feedback text and reply address.
     */
    public static class FeedbackContent {
        public String content;
        public String email;

        public FeedbackContent() {
        }
    }

    /**
     * A feedback post: {"feedback": {"content": ..., "email": ...}}.
     */
    public static class Feedback {
        public FeedbackContent feedback;

        public Feedback() {
        }
    }
}
