package app.crawler;

import com.evsaro.common.datastore.Blob;
import com.evsaro.common.jdo.model.FileChunkEntity;
import com.evsaro.common.jdo.model.FileEntity;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;

public class FileChunkStore {
    private DataStore dataStore;
    public static int CHUNK_SIZE = 1000000;


    public FileChunkStore(DataStore paramDataStore) {
        this.dataStore = paramDataStore;
    }


    public void deleteChunks(Long paramLong) {
        if (paramLong == null) {
            return;
        }
        String str = "select from " + FileChunkEntity.class.getName() + " where fileId==" + paramLong;
        this.dataStore.deleteByQuery(str);
    }


    public void saveFile(FileEntity paramFileEntity, byte[] paramArrayOfByte) {
        deleteChunks(paramFileEntity.getId());
        for (FileChunkEntity fileChunkEntity : splitIntoChunks(paramFileEntity, paramArrayOfByte)) {
            fileChunkEntity.setId(IdGenerator.nextId());
            this.dataStore.save(fileChunkEntity);
        }
    }


    public byte[] loadFile(FileEntity paramFileEntity) {
        List<byte[]> list = new ArrayList();
        PersistenceManager persistenceManager = this.dataStore.getPersistenceManager();
        try {
            String str = "select from " + FileChunkEntity.class.getName() + " where fileId==" + paramFileEntity.getId()
                    + " order by index asc";
            List<FileChunkEntity> list1 = (List) this.dataStore.queryAllResult(persistenceManager, str);
            for (FileChunkEntity fileChunkEntity : list1) {
                list.add(fileChunkEntity.getBlob().getBytes());
            }
        } finally {
            if (!persistenceManager.isClosed()) {
                persistenceManager.close();
            }
        }
        return ByteUtils.joinBytes(list);
    }


    public List<FileChunkEntity> splitIntoChunks(FileEntity paramFileEntity, byte[] paramArrayOfByte) {
        ArrayList<FileChunkEntity> arrayList = new ArrayList();
        List<byte[]> list = ByteUtils.splitBytes(paramArrayOfByte, CHUNK_SIZE);
        int i = 0;
        for (byte[] arrayOfByte : list) {
            Blob blob = new Blob(arrayOfByte);
            arrayList.add(new FileChunkEntity(paramFileEntity.getId(), blob, Integer.valueOf(i++)));
        }
        return arrayList;
    }
}
