/*
 * Tests file upload, serving, listing and deletion through the admin and user controllers in each
 * storage mode. Tests switch a controller's fileUploadModel, and its domain, at runtime by writing
 * the fields through reflection. They restore the defaults in finally, because the controllers and
 * context are shared with later tests. The fastdfs and qiniu tests fetch the returned URL over
 * real HTTP, so those services must be listening on the ports in the asserts.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.file.api.command.FileRemoveCommand;
import com.yn.supplier.file.api.command.FileUpdateCommand;
import com.yn.supplier.query.entry.ApkEntry;
import com.yn.supplier.query.entry.FileEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.web.controller.admin.FileAdminController;
import com.yn.supplier.web.controller.user.FileUserController;
import com.yn.supplier.web.param.FileRemoveByUrlCommand;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.StreamUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

public class FileTest extends SupplierWebTestBase {

    /**
     * "png bytes" is 9 bytes, the size that the mvc upload must record.
     */
    private static final byte[] IMAGE = "png bytes".getBytes();

    @Autowired
    FileAdminController adminController;
    @Autowired
    FileUserController userController;

    /**
     * A multipart part named "file" with the given file name and content type image/png; side
     * selects /supplier/admin or /supplier/user.
     */
    private MockHttpServletRequestBuilder upload(String side, String token, String fileName, String name) {
        return fileUpload("/supplier/" + side + "/file/upload").file(new MockMultipartFile("file", fileName, "image/png", IMAGE))
                .param("name", name).header("User-Token", token);
    }

    /**
     * Uploads the file as "a.png", requires 200, and returns the body, which is the file's URL.
     */
    private String uploaded(String side, String token, String name) throws Exception {
        return mvc.perform(upload(side, token, "a.png", name)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    private FileEntry entry(String name) {
        return mongoTemplate.findOne(new Query(Criteria.where("name").is(name)), FileEntry.class);
    }

    private void mode(Object controller, String mode) {
        set(controller, "fileUploadModel", mode);
    }

    /** Sets the controller's setting, as a start with --name=value does. */
    private void set(Object controller, String field, String value) {
        // getTargetObject unwraps a Spring proxy so the field is written on the controller that
        // handles requests; writing it on a proxy would leave that controller unchanged.
        ReflectionTestUtils.setField((Object) AopTestUtils.getTargetObject(controller), field, value);
    }

    @Test
    public void adminUploadsServesAndKeepsRecords() throws Exception {
        String token = adminToken();
        String name = UUID.randomUUID().toString();
        // "a.gif" is refused with 400 even though its content type is image/png, so the file name
        // decides.
        mvc.perform(upload("admin", token, "a.gif", name)).andExpect(status().isBadRequest())
                .andExpect(content().string("不合法的文件类型,必须为jpg|png"));

        String url = uploaded("admin", token, name);
        FileEntry entry = entry(name);
        assertEquals("http://127.0.0.1:8080/" + entry.getUrl(), url);
        assertEquals("wanan", entry.getTenantId());
        assertEquals(Long.valueOf(IMAGE.length), entry.getSize());
        mvc.perform(get("/" + entry.getUrl())).andExpect(status().isOk()).andExpect(content().bytes(IMAGE));

        mvc.perform(get("/supplier/admin/file/list").param("name", name)).andExpect(jsonPath("$[0].id").value(entry.getId()));
        mvc.perform(get("/supplier/admin/file/page").param("name", name)).andExpect(jsonPath("$.totalElements").value(1));
        // Only the list and the remark are set, and the unchanged name read back shows that null
        // fields keep their stored values.
        FileUpdateCommand update = new FileUpdateCommand(entry.getId(), null, null, null, null, Arrays.asList("t"), "new");
        mvc.perform(json(put("/supplier/admin/file/update"), token, update));
        mvc.perform(get("/supplier/admin/file/one").param("id", entry.getId()))
                .andExpect(jsonPath("$.remark").value("new")).andExpect(jsonPath("$.name").value(name));

        mvc.perform(json(delete("/supplier/admin/file/remove"), token, new FileRemoveCommand(entry.getId()))).andExpect(status().isOk());
        assertNull(entry(name));
    }

    @Test
    public void userSeesOnlyOwnFiles() throws Exception {
        String token = userToken(new UserEntry());
        String other = userToken(new UserEntry());
        String name = UUID.randomUUID().toString();
        uploaded("user", token, name);
        FileEntry entry = entry(name);

        mvc.perform(get("/supplier/user/file/list").param("name", name).header("User-Token", token)).andExpect(jsonPath("$.length()").value(1));
        mvc.perform(get("/supplier/user/file/page").param("name", name).header("User-Token", other)).andExpect(jsonPath("$.totalElements").value(0));
        // The other user's rename to "x" has no effect; the read below still shows the original
        // name.
        mvc.perform(json(put("/supplier/user/file/update"), other, new FileUpdateCommand(entry.getId(), "x", null, null, null, null, null)));
        mvc.perform(json(put("/supplier/user/file/update"), token, new FileUpdateCommand(entry.getId(), null, "p", null, null, null, null)));
        mvc.perform(get("/supplier/user/file/one").param("id", entry.getId()).header("User-Token", token))
                .andExpect(jsonPath("$.name").value(name)).andExpect(jsonPath("$.path").value("p"));

        // remove_by_url from the other user leaves the record; from the owner it deletes the
        // record, and the file then answers 404.
        mvc.perform(json(delete("/supplier/user/file/remove_by_url"), other, new FileRemoveByUrlCommand(entry.getUrl())));
        assertEquals(entry.getId(), entry(name).getId());
        mvc.perform(json(delete("/supplier/user/file/remove_by_url"), token, new FileRemoveByUrlCommand(entry.getUrl())));
        assertNull(entry(name));
        mvc.perform(get("/" + entry.getUrl())).andExpect(status().isNotFound());
    }

    @Test
    public void fastdfsModeStoresAndDeletesThroughTheTracker() throws Exception {
        String token = adminToken();
        String name = UUID.randomUUID().toString();
        // The mode is switched before any request so that the upload runs in fastdfs mode; finally
        // restores mvc and the 8080 domain.
        mode(adminController, "fastdfs");
        set(adminController, "domain", "127.0.0.1:8888"); // the stand-in's web front, as --file.domain sets it
        try {
            String url = uploaded("admin", token, name);
            String id = entry(name).getUrl();
            // The stored id has the group path form with the extension taken from "a.png", and the
            // answer is the domain plus that id.
            assertTrue(id.matches("group1/M00/00/00/\\w+\\.png"));
            assertEquals("http://127.0.0.1:8888/" + id, url);
            assertArrayEquals(IMAGE, served(url));

            mvc.perform(json(delete("/supplier/admin/file/remove_by_url"), token, new FileRemoveByUrlCommand(id))).andExpect(status().isOk());
            // After remove_by_url the storage answers 404 and the record is gone.
            assertNull(served(url));
            assertNull(entry(name));
        } finally {
            mode(adminController, "mvc");
            set(adminController, "domain", "127.0.0.1:8080");
        }
    }

    @Test
    public void qiniuModeAnswersTheAbsoluteUrl() throws Exception {
        String token = userToken(new UserEntry());
        String name = UUID.randomUUID().toString();
        mode(userController, "qiniu");
        try {
            String url = uploaded("user", token, name);
            // In qiniu mode the record stores the absolute URL itself, not a relative path or a
            // group id.
            assertEquals(url, entry(name).getUrl());
            assertTrue(url.startsWith("http://127.0.0.1:8399/"));
            assertArrayEquals(IMAGE, served(url));
        } finally {
            mode(userController, "mvc");
        }
    }

    @Test
    public void qiniuModeRemovesTheFileWithItsLastRecord() throws Exception {
        String token = userToken(new UserEntry());
        // Random content makes the stored file new to this test, and both uploads below share it.
        MockMultipartFile image = new MockMultipartFile("file", "a.png", "image/png", UUID.randomUUID().toString().getBytes());
        mode(userController, "qiniu");
        try {
            String url = mvc.perform(fileUpload("/supplier/user/file/upload").file(image).header("User-Token", token)).andReturn().getResponse().getContentAsString();
            mvc.perform(fileUpload("/supplier/user/file/upload").file(image).header("User-Token", token)); // the same key: two records
            String id = mongoTemplate.findOne(new Query(Criteria.where("url").is(url)), FileEntry.class).getId();
            // Removing one of the two records leaves the file served; remove_by_url then removes
            // the file as well, and it answers 404.
            mvc.perform(json(delete("/supplier/user/file/remove"), token, new FileRemoveCommand(id))).andExpect(status().isOk());
            assertArrayEquals(image.getBytes(), served(url));
            mvc.perform(json(delete("/supplier/user/file/remove_by_url"), token, new FileRemoveByUrlCommand(url))).andExpect(status().isOk());
            assertNull(served(url));
        } finally {
            mode(userController, "mvc");
        }
    }

    /** The bytes that a GET of the url answers, or null on 404. */
    private static byte[] served(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Checking 404 first avoids getInputStream, which throws on error codes; any other error
        // code still throws there.
        if (connection.getResponseCode() == 404) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return StreamUtils.copyToByteArray(in);
        }
    }

    @Test
    public void apkUploadPublishAndPage() throws Exception {
        String token = adminToken();
        // A name without .apk is refused with YNAC_207014; the apk upload answers a local path
        // whose bytes must equal the upload.
        assertError(YnacError.YNAC_207014, fileUpload("/supplier/admin/file/upload/apk")
                .file(new MockMultipartFile("file", "app.zip", null, IMAGE)).header("User-Token", token));
        String path = mvc.perform(fileUpload("/supplier/admin/file/upload/apk")
                .file(new MockMultipartFile("file", "app.apk", null, IMAGE)).header("User-Token", token))
                .andReturn().getResponse().getContentAsString();
        assertArrayEquals(IMAGE, Files.readAllBytes(Paths.get(path)));

        ApkEntry apk = new ApkEntry();
        apk.setUrl(path);
        mvc.perform(json(post("/supplier/admin/file/apk/publish"), token, apk)).andExpect(status().isOk());
        // After publish, the page filtered by that path must show scopeId "admin".
        mvc.perform(get("/supplier/admin/file/apk/page").param("url", path)).andExpect(jsonPath("$.content[0].scopeId").value("admin"));
    }
}
