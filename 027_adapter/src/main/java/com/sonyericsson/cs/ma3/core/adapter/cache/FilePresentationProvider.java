/*
 * Supplies file presentations for a remote script and lists the local files behind a script
 * domain. loadPresentations picks one of three sources by session state: secure sessions go
 * through a service request, synched sessions through SynchedPresentationLoader, and all others
 * through the local presentation table. Client, service and SQL failures are logged and turned
 * into FetchException codes. listFiles maps a domain key to presentation ids, then to blob ids,
 * then to files in the blob repository. Log texts come from a static string table that is filled
 * once in the static initializer.
 */
package com.sonyericsson.cs.ma3.core.adapter.cache;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.core.adapter.file.FileLister;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.localdb.LocalDatabase;
import com.sonyericsson.cs.ma3.core.localdb.LocalFileStore;
import com.sonyericsson.cs.ma3.core.localdb.BlobRepositoryFactory;
import com.sonyericsson.cs.ma3.core.localdb.LocalPresentations;
import com.sonyericsson.cs.ma3.core.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.core.model.ScriptDomainKey;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.GetFilePresentation;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.serviceclient.scripts.RemoteScript;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class FilePresentationProvider implements FileLister {
    private static Logger log;
    /**
     * Message table read by index; the static block fills every slot before any method runs, so
     * indexes 0 to 7 are valid.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        FilePresentationProvider.log = LoggerFactory.getLogger();
    }

    // Removes the XOR mask from an entry of the string table
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key pattern
        // repeats every five characters; an empty entry gives an empty string.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    DataFilePresentation[] loadPresentations(RemoteScript session) throws FetchException {
        try {
            // Secure is tested before synched, so a session that is both takes the service path,
            // not the synched loader.
            if (session.isSecure()) {
                return this.fetchScriptPresentations(session);
            }
            if (session.isSynched()) {
                List presentations = SynchedPresentationLoader.forSession(session).load();
                return (DataFilePresentation[]) presentations.toArray(new DataFilePresentation[presentations.size()]);
            }
            return LocalPresentations.getPresentations(session);
        } catch (ClientException e) {
            FilePresentationProvider.log.error(ErrorCodes.EC_B5_04B, FilePresentationProvider.strings[5], e);
            throw new FetchException(3);
        } catch (ServiceException e) {
            FilePresentationProvider.log.error(ErrorCodes.EC_B5_04C, FilePresentationProvider.strings[7], e);
            throw new FetchException(1);
        } catch (SQLException e) {
            FilePresentationProvider.log.error(ErrorCodes.EC_B5_04D, FilePresentationProvider.strings[6], e);
            throw new FetchException(2);
        }
    }

    private DataFilePresentation[] fetchScriptPresentations(RemoteScript session) throws ClientException, ServiceException {
        // Guard for callers that skip the check in loadPresentations: a non-secure session fails
        // with an unchecked exception rather than a checked one.
        if (!session.isSecure()) {
            throw new RuntimeException(FilePresentationProvider.strings[2]);
        }
        DataScriptDomainSecure key = (DataScriptDomainSecure) (Object) session.getSecureDomain();
        boolean synched = session.isSynched();
        // The request carries only this one domain and passes the session's synched flag through.
        GetFilePresentation retriever = new GetFilePresentation(synched, new DataScriptDomainSecure[]{key});
        FilePresentationProvider.log.debug(FilePresentationProvider.strings[1]);
        String error = retriever.handleResponse(ServiceRequests2.send(retriever, null));
        // A non-null string from handleResponse means the service reported an error.
        if (error != null) {
            FilePresentationProvider.log.error(ErrorCodes.EC_B5_04E,
                    new StringBuilder(FilePresentationProvider.strings[3]).append(error).toString());
            // An error reply is logged and yields an empty array rather than an exception, so
            // callers just see no presentations.
            return new DataFilePresentation[0];
        }
        FilePresentationProvider.log.debug(FilePresentationProvider.strings[0]);
        // The response map is keyed by domain, and the lookup uses the same key object that went
        // into the request.
        return retriever.getPresentations().get(key);
    }

    @Override
    public Collection<File> listFiles(ScriptDomainKey domainKey) throws AdapterException {
        long domainId = domainKey.getDomainId();
        long scriptId = domainKey.getId();

        try {
            int[] presentationIds = LocalDatabase.findServiceIds(scriptId, domainId);
            // The set removes duplicate blob ids shared by several presentations. For example, if
            // presentations 1 and 2 both reference blob 7, only one file is returned for 7. Result
            // order follows set iteration and is not fixed.
            Set blobIds = new HashSet();
            for (int presentationId : presentationIds) {
                blobIds.addAll(LocalPresentations.getBlobIds(presentationId));
            }
            LocalBlobRepository repository = BlobRepositoryFactory.getRepository();
            Collection files = new ArrayList();
            for (Object blobId : blobIds) {
                // getBlobIds must yield Integer elements, or this cast throws ClassCastException.
                files.add(repository.getBlobAsFile(LocalFileStore.loadFileName((Integer) blobId)));
            }
            return files;
        } catch (SQLException e) {
            // The SQL message is appended to the text, and the original exception is kept as the
            // cause.
            throw new AdapterException(new StringBuilder(FilePresentationProvider.strings[4]).append(e.getMessage()).toString(), e);
        }
    }
}
