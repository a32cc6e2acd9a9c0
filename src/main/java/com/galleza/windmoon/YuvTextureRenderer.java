/*
 * Converts camera frames into RGB textures with OpenGL ES 2.0 and passes them through a chain of
 * offscreen draws. configure stores the frame size, creates four framebuffer/texture pairs, fills
 * the coordinate buffers and builds three programs: YUV-to-RGB, plain 2D copy, and external OES
 * copy. renderYuv or renderOes writes a frame into texture 0, renderPass2 and renderPass3 copy an
 * input texture into textures 2 and 3 through the mirror and flip coordinates, and renderToScreen
 * draws a texture into the currently bound framebuffer. setChorus must come before configure, and
 * setRotation or setMirrorTexCoords before renderPass2, because those are the only places that
 * read or fill the matching coordinate buffers. Every method issues GLES20 calls, so each must run
 * on a thread that has a current GL context.
 */
package com.galleza.windmoon;

import android.opengl.GLES20;
import android.util.Log;

import com.quavatro.glrender.util.OpenGlUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.ArrayBlockingQueue;

import sensetime.glutils.GlUtil;
import sensetime.util.TextureRotateUtil;

public class YuvTextureRenderer {
   /**
    * Texture coordinates for the OES and YUV passes. configure loads them from the front-load
    * table, and setRotation refills them.
    */
   private FloatBuffer texCoordBuffer;
   /**
    * Coordinates for renderToScreen, picked once in configure from the chorus or plain render
    * table. A later setChorus has no effect until configure runs again.
    */
   private FloatBuffer renderTexCoordBuffer;
   /**
    * Filled by setRotation with the front or back rotation table, and allocated on its first call.
    */
   private FloatBuffer rotationTexCoordBuffer;
   /**
    * Coordinates for renderPass3, taken from the send-picture rotation table in configure.
    */
   private FloatBuffer flipTexCoordBuffer;
   /**
    * Frame size in pixels, set by configure. It sizes the offscreen textures, the viewport of
    * every offscreen pass and the plane offsets used by the upload methods.
    */
   private int width;
   private int height;
   private int yuvFormat;
   private int frameFormat;
   /**
    * Program handles and locations start at -1, meaning none. loadProgram returns 0 when compiling
    * or linking fails, so only a handle above 0 marks a usable program.
    */
   private int yuvProgram = -1;
   private int passTextureUniform = -1;

   private int yuvPositionLocation = -1;
   private int yuvTexCoordLocation = -1;
   private FloatBuffer vertexBuffer = null;
   /**
    * GL texture names for the Y, U and V planes, -1 until the first upload. Each upload passes the
    * old name in and stores the one returned, so the names carry across frames.
    */
   private int yTexture = -1;
   private int uTexture = -1;
   private int vTexture = -1;

   private int passPositionLocation =  -1;
   private int textureProgram = -1;
   private int oesPositionLocation = -1;
   private int passTexCoordLocation = -1;

   private int oesProgram = -1;
   private int oesTextureUniform = -1;
   private int oesTexCoordLocation= -1;

   /**
    * Read only by configure, when it picks the screen-pass coordinates.
    */
   private boolean useChorus = false;
   /**
    * fourVideo and smallVideo raise the screen viewport by 120 and 80 pixels; fourVideo wins when
    * both are set.
    */
   private boolean fourVideo = false;

   private boolean smallVideo = false;

   /**
    * Read by setRotation to choose between the mirrored and unmirrored tables used by renderPass2.
    */
   private boolean mirrorEnabled = true;
   private boolean flipped = false;
   private boolean sideMirror = false;
   /**
    * Coordinates for renderPass2. This stays null until setRotation or setMirrorTexCoords fills
    * it.
    */
   private FloatBuffer mirrorTexCoordBuffer;

   /**
    * textureIds[i] is attached as the color buffer of framebufferIds[i]. Targets 0, 2 and 3 are
    * written by the YUV/OES pass, renderPass2 and renderPass3.
    */
   private int[] framebufferIds = new int[4];
   private int[] textureIds = new int[4];

   /**
    * Guards the one-time fill of bufferQueue. The queue holds three entries, so a second fill
    * would make add throw IllegalStateException.
    */
   private boolean queueFilled = false;

   private ArrayBlockingQueue<Integer> bufferQueue = new ArrayBlockingQueue<Integer>(3);

   private ArrayBlockingQueue<Integer> idQueue = new ArrayBlockingQueue<Integer>(3);

   /**
    * Does no GL work; configure allocates everything and must run before any render method.
    */
   public YuvTextureRenderer() {
      MethodTrace.enter(109840);
      MethodTrace.exit(109840);
   }

   /**
    * withminframewidth selects the fragment shader: true builds the three-sampler program for
    * separate Y, U and V planes, and false builds the two-sampler program where one texture
    * carries both chroma values. The other arguments are the frame width, height and two format
    * codes, stored as given.
    */
   public void configure(boolean withminframewidth, int minframeheight, int withmaxframeheight, int yuvformat, int withmaxframeformat) {
      MethodTrace.enter(109841);
      this.width = minframeheight;
      this.height = withmaxframeheight;
      this.yuvFormat = yuvformat;
      this.frameFormat = withmaxframeformat;
      // ensureFramebuffers runs before the programs are loaded because it calls releaseResources,
      // which deletes any existing programs. Loading first would discard the new ones.
      this.ensureFramebuffers(minframeheight, withmaxframeheight);
      // Each table is copied into a native-order direct buffer, four bytes per float, and rewound
      // to position 0 so glVertexAttribPointer reads from the first vertex.
      this.vertexBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      this.vertexBuffer.put(TextureRotateUtil.CUBE).position(0);
      this.texCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_LOAD_FRONT.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      this.texCoordBuffer.put(TextureRotateUtil.TEXTURE_LOAD_FRONT).position(0);
      this.flipTexCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_ST_ROTATION_SENDPIC.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      this.flipTexCoordBuffer.put(TextureRotateUtil.TEXTURE_ST_ROTATION_SENDPIC).position(0);
      if (this.useChorus) {
         this.renderTexCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_RENDER_CHORUS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
         this.renderTexCoordBuffer.put(TextureRotateUtil.TEXTURE_RENDER_CHORUS).position(0);
      } else {
         this.renderTexCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_RENDER.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
         this.renderTexCoordBuffer.put(TextureRotateUtil.TEXTURE_RENDER).position(0);
      }

      // Both fragment shaders center chroma by subtracting 0.5 and apply the same linear RGB mix.
      // The two-plane shader reads U from the alpha channel and V from the red channel of one
      // chroma sample. For example, Y 0.5 with both chroma samples at 0.5 gives r, g and b of 0.5.
      this.yuvProgram = this.loadProgram("attribute vec4 position;\nattribute vec2 inputTexture;\nvarying vec2 textureCoordinate;\nvoid main(){\ngl_Position = position;\ntextureCoordinate = inputTexture;\n}\n", withminframewidth ? "varying lowp vec2 textureCoordinate;\nuniform sampler2D SamplerY;\nuniform sampler2D SamplerU;\nuniform sampler2D SamplerV;\nvoid main(void)\n{\nmediump vec3 yuv;\nlowp vec3 rgb;\nyuv.x = texture2D(SamplerY, textureCoordinate).r;\nyuv.y = texture2D(SamplerU, textureCoordinate).r - 0.5;\nyuv.z = texture2D(SamplerV, textureCoordinate).r - 0.5;\nhighp float  r = yuv.x + 1.4075 * yuv.z;\nhighp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\nhighp float  b = yuv.x + 1.7790 * yuv.y;\ngl_FragColor = vec4(r,g,b, 1.0);\n}\n" : "varying highp vec2 textureCoordinate;\nuniform sampler2D SamplerY;\nuniform sampler2D SamplerU;\nvoid main(void)\n{\nmediump vec3 yuv;\nlowp vec3 rgb;\nyuv.x = texture2D(SamplerY, textureCoordinate).r;\nyuv.y = texture2D(SamplerU, textureCoordinate).a - 0.5;\nyuv.z = texture2D(SamplerU, textureCoordinate).r - 0.5;\nhighp float  r = yuv.x + 1.4075 * yuv.z;\nhighp float  g = yuv.x - 0.3455 * yuv.y - 0.7169 * yuv.z;\nhighp float  b = yuv.x + 1.7790 * yuv.y;\ngl_FragColor = vec4(r,g,b, 1.0);\n}\n");
      this.yuvPositionLocation = GLES20.glGetAttribLocation(this.yuvProgram, "position");
      this.yuvTexCoordLocation = GLES20.glGetAttribLocation(this.yuvProgram, "inputTexture");
      // The copy program samples a regular 2D texture and the OES program samples an external
      // texture. They share one vertex shader that passes the position and the xy of the
      // coordinate through.
      this.textureProgram = this.loadProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n\ttextureCoordinate = inputTextureCoordinate.xy;\n\tgl_Position = position;\n}", "precision mediump float;\nvarying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
      this.passPositionLocation = GLES20.glGetAttribLocation(textureProgram, "position");
      this.passTexCoordLocation = GLES20.glGetAttribLocation(this.textureProgram, "inputTextureCoordinate");
      this.passTextureUniform = GLES20.glGetUniformLocation(this.textureProgram, "inputImageTexture");
      this.oesProgram = this.loadProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n\ttextureCoordinate = inputTextureCoordinate.xy;\n\tgl_Position = position;\n}", "#extension GL_OES_EGL_image_external : require\n\nprecision mediump float;\nvarying vec2 textureCoordinate;\nuniform samplerExternalOES inputImageTexture;\n\nvoid main()\n{\n\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
      this.oesPositionLocation = GLES20.glGetAttribLocation(this.oesProgram, "position");
      this.oesTexCoordLocation = GLES20.glGetAttribLocation(this.oesProgram, "inputTextureCoordinate");
      this.oesTextureUniform = GLES20.glGetUniformLocation(this.oesProgram, "inputImageTexture");
      MethodTrace.exit(109841);
   }

   public void setFourVideo(boolean fourVideo) {
      MethodTrace.enter(109842);
      Log.e("devuser", "shaderMagic setFourVideo " + fourVideo);
      this.fourVideo = fourVideo;
      MethodTrace.exit(109842);
   }

   public void setChorus(boolean chorus) {
      this.useChorus = chorus;
   }

   public void setSmallVideo(boolean smallVideo) {
      this.smallVideo = smallVideo;
   }

   public void setMirrorEnabled(boolean isMirrorEnabled) {
      this.mirrorEnabled = isMirrorEnabled;
   }

   public void setFlipped(boolean isFlipped) {
      this.flipped = isFlipped;
   }

   public void setSideMirror(boolean sideMirror) {
      this.sideMirror = sideMirror;
   }

   /**
    * Compiles both stages and links them, and returns 0 if any step fails so callers can test the
    * handle. 35633 and 35632 are the vertex and fragment shader types, and 35714 is the
    * link-status query.
    */
   private int loadProgram(String vertexshader, String fragmentshader) {
      MethodTrace.enter(109843);
      int[] link_success = new int[1];
      int vertex_shader = this.compileShader(vertexshader, 35633);
      if (vertex_shader == 0) {
         Log.d("Load Program", "Vertex Shader Failed");
         MethodTrace.exit(109843);
         return 0;
      } else {
         int fragment_shader = this.compileShader(fragmentshader, 35632);
         if (fragment_shader == 0) {
            Log.d("Load Program", "Fragment Shader Failed");
            MethodTrace.exit(109843);
            return 0;
         } else {
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex_shader);
            GLES20.glAttachShader(program, fragment_shader);
            GLES20.glLinkProgram(program);
            GLES20.glGetProgramiv(program, 35714, link_success, 0);
            if (link_success[0] <= 0) {
               Log.d("Load Program", "Linking Failed");
               MethodTrace.exit(109843);
               return 0;
            } else {
               // Under GL rules, shaders deleted while attached stay alive until the program
               // itself is deleted, so the linked program keeps working.
               GLES20.glDeleteShader(vertex_shader);
               GLES20.glDeleteShader(fragment_shader);
               MethodTrace.exit(109843);
               return program;
            }
         }
      }
   }

   /**
    * Returns the shader handle. When the compile-status query (35713) reports failure, it logs the
    * compiler's info log and returns 0 instead.
    */
   private int compileShader(String shader, int shaderType) {
      MethodTrace.enter(109844);
      int[] compile_success = new int[1];
      int shader_handle = GLES20.glCreateShader(shaderType);
      GLES20.glShaderSource(shader_handle, shader);
      GLES20.glCompileShader(shader_handle);
      GLES20.glGetShaderiv(shader_handle, 35713, compile_success, 0);
      if (compile_success[0] == 0) {
         Log.e("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(shader_handle));
         MethodTrace.exit(109844);
         return 0;
      } else {
         MethodTrace.exit(109844);
         return shader_handle;
      }
   }

   /**
    * releaseResources always leaves framebufferIds null, so the allocation branch runs on every
    * call and the four targets are recreated at the new size.
    */
   private void ensureFramebuffers(int width, int height) {
      MethodTrace.enter(109846);
      this.releaseResources();
      if (this.framebufferIds == null) {
         this.framebufferIds = new int[4];
         this.textureIds = new int[4];
         GLES20.glGenFramebuffers(4, this.framebufferIds, 0);
         GLES20.glGenTextures(4, this.textureIds, 0);
         this.setupTexture(this.textureIds[0], this.framebufferIds[0], width, height);
         this.setupTexture(this.textureIds[1], this.framebufferIds[1], width, height);
         this.setupTexture(this.textureIds[2], this.framebufferIds[2], width, height);
         this.setupTexture(this.textureIds[3], this.framebufferIds[3], width, height);
      }

      // Only the first call fills the queue with 1, 2 and 3; later calls leave it as it is.
      if (!this.queueFilled) {
         this.queueFilled = true;
         this.bufferQueue.add(1);
         this.bufferQueue.add(2);
         this.bufferQueue.add(3);
      }
      MethodTrace.exit(109846);
   }

   /**
    * Allocates RGBA unsigned-byte storage with no initial pixels and attaches it as color
    * attachment 0 of the framebuffer. Linear filtering without mipmaps and clamp-to-edge wrapping
    * (9729 and 33071) keep a non-power-of-two size such as 1280x720 complete under OpenGL ES 2.0.
    */
   private void setupTexture(int textureId, int framebufferId, int width, int height) {
      MethodTrace.enter(109847);
      GLES20.glBindTexture(3553, textureId);
      GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, (Buffer)null);
      GLES20.glTexParameterf(3553, 10240, 9729.0F);
      GLES20.glTexParameterf(3553, 10241, 9729.0F);
      GLES20.glTexParameterf(3553, 10242, 33071.0F);
      GLES20.glTexParameterf(3553, 10243, 33071.0F);
      GLES20.glBindFramebuffer(36160, framebufferId);
      GLES20.glFramebufferTexture2D(36160, 36064, 3553, textureId, 0);
      // Both bindings are reset to 0, so later draws go to the default framebuffer until a pass
      // binds its own.
      GLES20.glBindTexture(3553, 0);
      GLES20.glBindFramebuffer(36160, 0);
      MethodTrace.exit(109847);
   }

   /**
    * Deletes the offscreen textures and framebuffers, the plane textures and the three programs,
    * then resets each field to null or -1. Because of the null and > 0 checks, a second call in a
    * row does nothing.
    */
   public void releaseResources() {
      MethodTrace.enter(109848);
      if (this.textureIds != null) {
         GLES20.glDeleteTextures(4, this.textureIds, 0);
         this.textureIds = null;
         // Plane textures are deleted only while the offscreen textures exist. They are reset to
         // -1, the value the upload methods pass for a plane that has no texture yet.
         GLES20.glDeleteTextures(3, new int[]{this.yTexture, this.uTexture, this.vTexture}, 0);
         this.yTexture = -1;
         this.uTexture = -1;
         this.vTexture = -1;
      }

      if (this.framebufferIds != null) {
         GLES20.glDeleteFramebuffers(4, this.framebufferIds, 0);
         this.framebufferIds = null;
      }
      if (this.yuvProgram > 0) {
         GLES20.glDeleteProgram(this.yuvProgram);
         this.yuvProgram = -1;
      }
      if (this.textureProgram > 0) {
         GLES20.glDeleteProgram(this.textureProgram);
         this.textureProgram = -1;
      }
      if (this.oesProgram > 0) {
         GLES20.glDeleteProgram(this.oesProgram);
         this.oesProgram = -1;
      }
      MethodTrace.exit(109848);
   }

   /**
    * Sized from the current width and height, and reallocated whenever that size changes.
    */
   private byte[] yBytes = null;
   private byte[] uvBytes = null;

   /**
    * Splits a semi-planar frame into a full-size Y plane and an interleaved chroma plane of half
    * the width and height. It reads the backing array from index 0, so data must be array-backed
    * (ByteBuffer.array() throws otherwise). For 1280x720, Y is 921600 bytes and chroma 460800, so
    * at least 1382400 bytes are needed.
    */
   private void uploadNv12(ByteBuffer data) {
      MethodTrace.enter(109849);
      int u_offset = this.width * this.height;
      byte[] bytes = data.array();
      int length = bytes.length;
      // A shorter array skips the upload entirely, and the plane textures keep what they held
      // before.
      if (this.width * this.height + this.width * this.height / 2 <= length) {
         if (yBytes == null || yBytes.length != this.width * this.height) {
            yBytes = new byte[this.width * this.height];
         }
         if (uvBytes == null || uvBytes.length != this.width * this.height / 2) {
            uvBytes = new byte[this.width * this.height / 2];
         }
         System.arraycopy(bytes, 0, yBytes, 0, this.width * this.height);
         // Chroma starts right after Y and is copied as one block of width*height/2 bytes, two
         // bytes for each 2x2 pixel block.
         System.arraycopy(bytes, u_offset, uvBytes, 0, u_offset / 2);
         this.yTexture = OpenGlUtils.loadYUVTexture(ByteBuffer.wrap(yBytes), this.width, this.height, this.yTexture);
         // Uploaded at half the frame's width and height, matching the 2x2 chroma subsampling.
         this.uTexture = OpenGlUtils.loadUVTexture(ByteBuffer.wrap(uvBytes), this.width / 2, this.height / 2, this.uTexture);
      }
      MethodTrace.exit(109849);
   }

   /**
    * Expects Y, then U, then V, back to back from data's current position. The integer divisions
    * truncate odd sizes, so a 641-pixel width gives chroma planes 320 wide.
    */
   private void uploadI420(ByteBuffer data) {
      MethodTrace.enter(109851);
      int ySize = this.width * this.height;
      int uSize = ySize / 4;

      // 直接基于原始数据创建视图缓冲区（无拷贝）
      ByteBuffer yBuffer = data.slice(); // 第一个平面是Y
      ByteBuffer uBuffer = data.slice(); // 第二个平面，绑定到 SamplerU
      ByteBuffer vBuffer = data.slice(); // 第三个平面，绑定到 SamplerV

      // The slices are views over the data buffer, starting at its current position. For 1280x720,
      // ySize = 921600 and uSize = 230400, so uBuffer covers [921600, 1152000) and vBuffer runs
      // from 1152000 to the limit of data. The upload reads from index 0 of the buffer it is given,
      // so the chroma planes go in as slices that start at their plane.
      yBuffer.limit(ySize);
      uBuffer.position(ySize);
      uBuffer.limit(ySize + uSize);
      vBuffer.position(ySize + uSize);

      // Each call passes the previous handle and stores the returned one, so the three plane
      // textures persist across frames.
      yTexture = OpenGlUtils.loadYUVTexture(yBuffer, width, height, yTexture);
      uTexture = OpenGlUtils.loadYUVTexture(uBuffer.slice(), width / 2, height / 2, uTexture);
      vTexture = OpenGlUtils.loadYUVTexture(vBuffer.slice(), width / 2, height / 2, vTexture);
      MethodTrace.exit(109851);
   }

   /**
    * Rotation 90 selects the back load and rotation tables and the plain render table for
    * renderPass2. Any other value selects the front tables, plus the mirrored or unmirrored table
    * according to mirrorEnabled. Both buffers are sized from the front tables, so the back tables
    * must not be longer or put throws BufferOverflowException.
    */
   public void setRotation(int rotation, boolean horizontalMirror) {
      MethodTrace.enter(109854);
      if (this.texCoordBuffer == null) {
         this.texCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_LOAD_FRONT.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      }

      // clear resets position and limit so the put below starts at index 0 over the full capacity.
      this.texCoordBuffer.clear();
      if (this.rotationTexCoordBuffer == null) {
         this.rotationTexCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_ST_ROTATION_FRONT.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      }

      this.rotationTexCoordBuffer.clear();
      if (rotation == 90) {
         this.setMirrorTexCoords(false, this.mirrorEnabled);
         this.texCoordBuffer.put(TextureRotateUtil.TEXTURE_LOAD_BACK).position(0);
         this.rotationTexCoordBuffer.put(TextureRotateUtil.TEXTURE_ST_ROTATION_BACK).position(0);
      } else {
         this.setMirrorTexCoords(true, this.mirrorEnabled);
         this.texCoordBuffer.put(TextureRotateUtil.TEXTURE_LOAD_FRONT).position(0);
         this.rotationTexCoordBuffer.put(TextureRotateUtil.TEXTURE_ST_ROTATION_FRONT).position(0);
      }
      MethodTrace.exit(109854);
   }

   /**
    * Draws the external texture into framebuffer 0 as a four-vertex triangle strip (mode 5) over a
    * full width-by-height viewport and returns textureIds[0]. It uses the current texCoordBuffer,
    * so setRotation's choice applies. This target is shared with renderYuv, so each call
    * overwrites the last result.
    */
   public int renderOes(int oesTexture) {
      MethodTrace.enter(109857);
      GLES20.glUseProgram(this.oesProgram);
      GlUtil.checkGlError("UseProgram 1");
      GLES20.glVertexAttribPointer(this.oesPositionLocation, 2, 5126, false, 0, this.vertexBuffer);
      GLES20.glEnableVertexAttribArray(this.oesPositionLocation);
      GLES20.glVertexAttribPointer(this.oesTexCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
      GLES20.glEnableVertexAttribArray(this.oesTexCoordLocation);
      GLES20.glActiveTexture('蓀');
      GLES20.glBindTexture(36197, oesTexture);
      GLES20.glUniform1i(this.oesTextureUniform, 0);
      GLES20.glBindFramebuffer(36160, this.framebufferIds[0]);
      GLES20.glViewport(0, 0, this.width, this.height);
      GLES20.glDrawArrays(5, 0, 4);
      GLES20.glDisableVertexAttribArray(this.oesPositionLocation);
      GLES20.glDisableVertexAttribArray(this.oesTexCoordLocation);
      // Leaves the external target, framebuffer and program unbound so later passes start from a
      // known state.
      GLES20.glActiveTexture('蓀');
      GLES20.glBindTexture(36197, 0);
      GLES20.glBindFramebuffer(36160, 0);
      GLES20.glUseProgram(0);
      int result = this.textureIds[0];
      MethodTrace.exit(109857);
      return result;
   }

   /**
    * Uploads the frame's planes, binds them to units 0, 1 and, for I420, 2, and draws through the
    * YUV program into framebuffer 0, returning textureIds[0]. isI420 picks the upload path, but
    * the shader was fixed by configure's first argument, so the two must agree for the samplers to
    * see the planes just uploaded.
    */
   public int renderYuv(boolean isI420, ByteBuffer data, ByteBuffer vu) {
      MethodTrace.enter(109858);
      GLES20.glUseProgram(this.yuvProgram);
      GlUtil.checkGlError("UseProgram 2");
      if (isI420) {
         this.uploadI420(data);
      }else {
         this.uploadNv12(data);
      }

      GLES20.glVertexAttribPointer(this.yuvPositionLocation, 2, 5126, false, 0, this.vertexBuffer);
      GLES20.glEnableVertexAttribArray(this.yuvPositionLocation);
      GLES20.glVertexAttribPointer(this.yuvTexCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
      GLES20.glEnableVertexAttribArray(this.yuvTexCoordLocation);
      GLES20.glActiveTexture('蓀');
      GLES20.glBindTexture(3553, this.yTexture);
      // Sampler locations are looked up by name on every frame rather than stored like the copy
      // program's uniform.
      GLES20.glUniform1i(GLES20.glGetUniformLocation(this.yuvProgram, "SamplerY"), 0);
      GLES20.glActiveTexture('蓁');
      GLES20.glBindTexture(3553, this.uTexture);
      GLES20.glUniform1i(GLES20.glGetUniformLocation(this.yuvProgram, "SamplerU"), 1);
      if (isI420) {
         GLES20.glActiveTexture('蓂');
         GLES20.glBindTexture(3553, this.vTexture);
         GLES20.glUniform1i(GLES20.glGetUniformLocation(this.yuvProgram, "SamplerV"), 2);
      }

      GLES20.glBindFramebuffer(36160, this.framebufferIds[0]);
      GLES20.glViewport(0, 0, this.width, this.height);
      GLES20.glDrawArrays(5, 0, 4);
      GLES20.glDisableVertexAttribArray(this.yuvPositionLocation);
      GLES20.glDisableVertexAttribArray(this.yuvTexCoordLocation);
      GLES20.glBindFramebuffer(36160, 0);
      GLES20.glUseProgram(0);
      int result = this.textureIds[0];
      MethodTrace.exit(109858);
      return result;
   }

   /**
    * Draws a texture into whatever framebuffer is bound, normally the default one because every
    * offscreen pass unbinds its own. It uses the coordinates picked by useChorus in configure.
    * Passing -1 skips the bind, so the draw samples whatever texture the sampler already refers
    * to.
    */
   public void renderToScreen(int textureId, int viewWidth, int viewHeight, boolean alpha) {
      MethodTrace.enter(109869);
      GLES20.glUseProgram(this.textureProgram);
      GlUtil.checkGlError("glUseProgram 4");
      // Rewinding matters because glVertexAttribPointer with a Java buffer reads from the buffer's
      // current position.
      this.vertexBuffer.position(0);
      GLES20.glVertexAttribPointer(this.passPositionLocation, 2, 5126, false, 0, this.vertexBuffer);
      GLES20.glEnableVertexAttribArray(this.passPositionLocation);
      GLES20.glVertexAttribPointer(this.passTexCoordLocation, 2, 5126, false, 0, this.renderTexCoordBuffer);
      GLES20.glEnableVertexAttribArray(this.passTexCoordLocation);
      if (textureId != -1) {
         GLES20.glActiveTexture('蓀');
         GLES20.glBindTexture(3553, textureId);
         GLES20.glUniform1i(this.passTextureUniform, 0);
      }

      // The viewport keeps the full view size but starts 120 or 80 pixels up. With fourVideo, the
      // top 120 rows of the image fall outside the surface and the bottom 120 rows of the surface
      // are not drawn.
      if (this.fourVideo) {
         GLES20.glViewport(0, 120, viewWidth, viewHeight);
      } else if (this.smallVideo) {
         GLES20.glViewport(0, 80, viewWidth, viewHeight);
      } else {
         GLES20.glViewport(0, 0, viewWidth, viewHeight);
      }

      GLES20.glDrawArrays(5, 0, 4);
      GLES20.glDisableVertexAttribArray(this.passPositionLocation);
      GLES20.glDisableVertexAttribArray(this.passTexCoordLocation);
      GLES20.glActiveTexture('蓀');
      GLES20.glBindTexture(3553, 0);
      GLES20.glUseProgram(0);
      // glFinish blocks until all queued GL work has completed, so the frame is fully drawn before
      // the method returns.
      if (alpha) {
         GLES20.glFinish();
      }
      MethodTrace.exit(109869);
   }

   /**
    * Rebuilds mirrorTexCoordBuffer on each call. changed with mirror picks the mirrored table,
    * changed without mirror the unmirrored one, and unchanged picks the plain render table
    * whatever mirror is. A new direct buffer is allocated every time, and the return value is
    * always 0.
    */
   public int setMirrorTexCoords(boolean changed, boolean mirror) {
      MethodTrace.enter(109875);
      if (changed && mirror) {
         this.mirrorTexCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_ROTATION_MIRROR.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
         this.mirrorTexCoordBuffer.put(TextureRotateUtil.TEXTURE_ROTATION_MIRROR).position(0);
      } else if (changed && !mirror) {
         this.mirrorTexCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_ROTATION_NO_MIRROR.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
         this.mirrorTexCoordBuffer.put(TextureRotateUtil.TEXTURE_ROTATION_NO_MIRROR).position(0);
      } else if (!changed) {
         this.mirrorTexCoordBuffer = ByteBuffer.allocateDirect(TextureRotateUtil.TEXTURE_RENDER.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
         this.mirrorTexCoordBuffer.put(TextureRotateUtil.TEXTURE_RENDER).position(0);
      }

      MethodTrace.exit(109875);
      return 0;
   }

   /**
    * Copies the input texture into framebuffer 2 through mirrorTexCoordBuffer at the frame size
    * and returns textureIds[2]. The input can be the texture from renderYuv or renderOes, since
    * that lives in framebuffer 0.
    */
   public int renderPass2(int textureId, boolean alpha) {
      MethodTrace.enter(109877);
      GLES20.glUseProgram(this.textureProgram);
      GlUtil.checkGlError("glUseProgram 5");
      this.vertexBuffer.position(0);
      GLES20.glVertexAttribPointer(this.passPositionLocation, 2, 5126, false, 0, this.vertexBuffer);
      GLES20.glEnableVertexAttribArray(this.passPositionLocation);
      GLES20.glVertexAttribPointer(this.passTexCoordLocation, 2, 5126, false, 0, this.mirrorTexCoordBuffer);
      GLES20.glEnableVertexAttribArray(this.passTexCoordLocation);
      if (textureId != -1) {
         GLES20.glActiveTexture('蓀');
         GLES20.glBindTexture(3553, textureId);
         GLES20.glUniform1i(this.passTextureUniform, 0);
      }

      GLES20.glBindFramebuffer(36160, this.framebufferIds[2]);
      GLES20.glViewport(0, 0, this.width, this.height);
      GLES20.glDrawArrays(5, 0, 4);
      GLES20.glDisableVertexAttribArray(this.passPositionLocation);
      GLES20.glDisableVertexAttribArray(this.passTexCoordLocation);
      GLES20.glBindFramebuffer(36160, 0);
      GLES20.glUseProgram(0);
      int result = this.textureIds[2];
      MethodTrace.exit(109877);
      return result;
   }

   /**
    * Works like renderPass2, but copies through the send-picture flip coordinates into framebuffer
    * 3 and returns textureIds[3]. Its viewport is the frame size set by configure.
    */
   public int renderPass3(int textureId, boolean alpha) {
      MethodTrace.enter(109880);
      GLES20.glUseProgram(this.textureProgram);
      GlUtil.checkGlError("glUseProgram 5");
      this.vertexBuffer.position(0);
      GLES20.glVertexAttribPointer(this.passPositionLocation, 2, 5126, false, 0, this.vertexBuffer);
      GLES20.glEnableVertexAttribArray(this.passPositionLocation);
      GLES20.glVertexAttribPointer(this.passTexCoordLocation, 2, 5126, false, 0, this.flipTexCoordBuffer);
      GLES20.glEnableVertexAttribArray(this.passTexCoordLocation);
      if (textureId != -1) {
         GLES20.glActiveTexture('蓀');
         GLES20.glBindTexture(3553, textureId);
         GLES20.glUniform1i(this.passTextureUniform, 0);
      }

      GLES20.glBindFramebuffer(36160, this.framebufferIds[3]);
      GLES20.glViewport(0, 0, this.width, this.height);
      GLES20.glDrawArrays(5, 0, 4);
      GLES20.glDisableVertexAttribArray(this.passPositionLocation);
      GLES20.glDisableVertexAttribArray(this.passTexCoordLocation);
      GLES20.glBindFramebuffer(36160, 0);
      GLES20.glUseProgram(0);
      int result = this.textureIds[3];
      MethodTrace.exit(109880);
      return result;
   }
}
