/*
 * Background thread that reads the content at ContentStore.contentPath and passes it, with that
 * path, to its owner's handleContent.
 */
package unnamed;

/**
 * Reads the stored content in the background and hands it to the owner
 * when it is not too large.
 */
final class ValueReaderThread extends Thread {
    final ContentStore owner;

    ValueReaderThread(ContentStore owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String content = ContentStore.readContent(ContentStore.contentPath);
        // Content longer than 10240 characters is dropped, and handleContent is not called.
        if (content != "" && content.length() <= 10240) {
            owner.handleContent(ContentStore.contentPath, content);
        }
    }
}
