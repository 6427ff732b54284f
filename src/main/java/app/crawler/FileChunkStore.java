/*
 * Stores a file's bytes as a series of ordered chunk rows keyed by the file id, and reassembles
 * them. saveFile deletes any existing chunks, splits the data into pieces of at most CHUNK_SIZE
 * bytes and saves each piece with a new id and its position. loadFile reads the chunks back sorted
 * by position and joins their bytes.
 */
package app.crawler;

import com.evsaro.common.datastore.Blob;
import com.evsaro.common.jdo.model.FileChunkEntity;
import com.evsaro.common.jdo.model.FileEntity;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;

public class FileChunkStore {
    private DataStore dataStore;
    /**
     * Public, static and not final, so changing it alters how every later saveFile call splits its
     * data.
     */
    public static int CHUNK_SIZE = 1000000;


    public FileChunkStore(DataStore dataStore) {
        this.dataStore = dataStore;
    }


    public void deleteChunks(Long fileId) {
        // A null id returns at once and deletes nothing.
        if (fileId == null) {
            return;
        }
        String query = "select from " + FileChunkEntity.class.getName() + " where fileId==" + fileId;
        this.dataStore.deleteByQuery(query);
    }


    public void saveFile(FileEntity file, byte[] data) {
        // Old chunks are removed first; otherwise, when a shorter file replaced a longer one,
        // loadFile would still append the stale trailing chunks.
        deleteChunks(file.getId());
        for (FileChunkEntity fileChunkEntity : splitIntoChunks(file, data)) {
            // Ids are assigned here, not in splitIntoChunks, so that method's results carry no
            // ids.
            fileChunkEntity.setId(IdGenerator.nextId());
            this.dataStore.save(fileChunkEntity);
        }
    }


    public byte[] loadFile(FileEntity file) {
        List<byte[]> list = new ArrayList();
        PersistenceManager persistenceManager = this.dataStore.getPersistenceManager();
        try {
            // Sorting by index is what restores the bytes to their original order.
            String query = "select from " + FileChunkEntity.class.getName() + " where fileId==" + file.getId()
                    + " order by index asc";
            List<FileChunkEntity> chunks = (List) this.dataStore.queryAllResult(persistenceManager, query);
            for (FileChunkEntity fileChunkEntity : chunks) {
                list.add(fileChunkEntity.getBlob().getBytes());
            }
        } finally {
            // Closes the persistence manager this method opened, even when the query fails.
            if (!persistenceManager.isClosed()) {
                persistenceManager.close();
            }
        }
        return ByteUtils.joinBytes(list);
    }


    public List<FileChunkEntity> splitIntoChunks(FileEntity file, byte[] data) {
        ArrayList<FileChunkEntity> chunks = new ArrayList();
        List<byte[]> list = ByteUtils.splitBytes(data, CHUNK_SIZE);
        // Indexes start at 0 and rise by one per piece, matching the ascending sort in loadFile.
        int i = 0;
        for (byte[] part : list) {
            Blob blob = new Blob(part);
            chunks.add(new FileChunkEntity(file.getId(), blob, Integer.valueOf(i++)));
        }
        return chunks;
    }
}
