/*
 * Holds GLSL ES source text for five numbered shader pairs and, per slot, the program id and the
 * attribute and uniform locations of the linked program. The constructor fills the source arrays
 * without any GL call; a caller reads each pair through getShaderString, compiles and links it,
 * then hands the linked program to setShaderHandle, which looks up every known attribute and
 * uniform name for that slot. The public handle arrays then give, per slot, the locations to bind.
 * Every array is sized to SHADER_MAX, so slot indices run from 0 to 9, though only slots 0 to 4
 * receive source.
 */
package ralnovia.Engine;

import android.opengl.GLES20;

public class PE_Shader {
	private static final String LOG_TAG = PE_Shader.class.getSimpleName();
	
    /**
     * The values 0 to 4 line up with the five source slots that generateShaerString fills, in the
     * same order as their comments.
     */
    public static final int SHADERTYPE_MINIMUM  = 0;
    public static final int SHADERTYPE_TEXTURE  = 1;
    public static final int SHADERTYPE_COLORPOLY= 2;
    public static final int SHADERTYPE_LIGHT    = 3;
    public static final int SHADERTYPE_BUMP     = 4;
    /**
     * Sizes every source and handle array; slots 5 to 9 keep null sources and zero handles.
     */
    private static final int SHADER_MAX = 10;
    
    /**
     * Set only at the end of generateShaerString and returned by getShaderNum.
     */
    private int RegNum;
    private String[] VertexShader;
    private String[] FragmentShader;
    
    // シェーダ変数のハンドル
    public int[] mProgram = new int[SHADER_MAX];
    /**
     * Each handle array is indexed by shader slot and stays 0 until setShaderHandle fills that
     * slot. A name a program does not declare comes back as -1: slot 2 has no aUv, so
     * maUvHandle[2] becomes -1.
     */
    public int[] muEyePosHandle = new int[SHADER_MAX];
    public int[] muMVPMatHandle = new int[SHADER_MAX];
    public int[] maPosHandle = new int[SHADER_MAX];
    public int[] maUvHandle = new int[SHADER_MAX];
    public int[] maUvaHandle = new int[SHADER_MAX];
    public int[] maColorHandle = new int[SHADER_MAX];
    public int[] maTangentHandle = new int[SHADER_MAX];
    public int[] maBiNormalHandle = new int[SHADER_MAX];
    public int[] maNormalHandle = new int[SHADER_MAX];
    public int[] muVMatHandle = new int[SHADER_MAX];
    public int[] muInvVMatHandle = new int[SHADER_MAX];
    public int[] muMMatHandle = new int[SHADER_MAX];
    public int[] muInvMMatHandle = new int[SHADER_MAX];
    public int[] muPMatHandle = new int[SHADER_MAX];
    public int[] muTexType = new int[SHADER_MAX];
    public int[] muLightPosHandle = new int[SHADER_MAX];
    public int[] muLightVecHandle = new int[SHADER_MAX];
    public int[] muLightMatrialHandle = new int[SHADER_MAX];
    /**
     * Only slot 3 declares uPrimitveMatrial, and its main never reads it; GLSL compilers may drop
     * such an unused uniform, which also yields -1.
     */
    public int[] PrimitveMatrial = new int[SHADER_MAX];
    public int[] muTexMainHandle = new int[SHADER_MAX];
    public int[] muTexHeightHandle = new int[SHADER_MAX];
    /**
     * The three sampler handles are declared only by slot 4. Its fragment stage reads uTexture_m
     * as base colour and uTexture_n as a normal map decoded by 2t - 1, so a texel of (0.5, 0.5,
     * 1.0) becomes the normal (0, 0, 1). Slots 0, 1 and 3 sample a uniform named uTexture, which
     * is not looked up here, so those samplers keep their default unit 0.
     */
    public int[] muTexNormalHandle = new int[SHADER_MAX];
    public int[] muEyeVecHandle = new int[SHADER_MAX];
    

	/**
	 * Builds source strings only, so it can run before a GL context exists.
	 */
	public PE_Shader() {
        generateShaerString();
	}
	
    /**
     * type 0 selects the vertex source and 1 the fragment source; any other type gives null. Slots
     * 5 to 9 return null, and a slot above 9 throws ArrayIndexOutOfBoundsException.
     */
    public String getShaderString(int shaderNumber, int type)
    {
        if( 0 == type )
        {
            return VertexShader[shaderNumber];
        }
        else if( 1 == type)
        {
            return FragmentShader[shaderNumber];
        }
        else
        {
            return(null);
        }
    }

    /**
     * Must run with the GL context current and after linkedProgram has linked. Each lookup is
     * followed by throwGlError with a label, so the first GL error stops the sequence there; when
     * the method does finish it returns true.
     */
    public boolean setShaderHandle(View_3DRenderer render, int shaderNumber, int linkedProgram)
    {
        // The program id is stored before any lookup, so the slot records it even if a later check
        // throws.
        mProgram[shaderNumber] = linkedProgram;
        maPosHandle[shaderNumber] = GLES20.glGetAttribLocation(linkedProgram, "aPos");
        render.throwGlError("glGetAttribLocation aPos");
        
        maUvHandle[shaderNumber] = GLES20.glGetAttribLocation(linkedProgram, "aUv");
        render.throwGlError("glGetAttribLocation aUv");
        
        maUvaHandle[shaderNumber] = GLES20.glGetAttribLocation(linkedProgram, "aUvc");
        render.throwGlError("glGetAttribLocation aUvc");
        
        maColorHandle[shaderNumber] = GLES20.glGetAttribLocation(linkedProgram, "aColor");
        render.throwGlError("glGetAttribLocation aColor");
        
        maNormalHandle[shaderNumber] = GLES20.glGetAttribLocation(linkedProgram, "aNormal");
        render.throwGlError("glGetAttribLocation aNormal");
        
        maTangentHandle[shaderNumber] = GLES20.glGetAttribLocation(linkedProgram, "aTangent");
        render.throwGlError("glGetAttribLocation aNormal");
        
        maBiNormalHandle[shaderNumber] = GLES20.glGetAttribLocation(linkedProgram, "aBinormal");
        render.throwGlError("glGetAttribLocation aNormal");
        
        
        // uMVPMat and uEyeVec are declared in none of the five sources, so for these slots both
        // lookups give -1.
        muMVPMatHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uMVPMat");
        render.throwGlError("glGetUniformLocation uMVPMat");

        muVMatHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uVMat");
        render.throwGlError("glGetUniformLocation uVMat");
        
        muMMatHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uMMat");
        render.throwGlError("glGetUniformLocation uMMat");
        
        muPMatHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uPMat");
        render.throwGlError("glGetUniformLocation uPMat");
        
        muInvVMatHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uInvVMat");
        render.throwGlError("glGetUniformLocation uInvVMat");
        
        muInvMMatHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uInvMMat");
        render.throwGlError("glGetUniformLocation uInvMMat");
        
        // uTexType exists in slots 0, 3 and 4 only; for slots 1 and 2 the location is -1, and GL
        // ignores glUniform calls made with location -1.
        muTexType[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uTexType");
        render.throwGlError("glGetAttribLocation uTexType");

        muEyePosHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uEyePos");
        render.throwGlError("glGetAttribLocation uEyePos");
        
        muLightPosHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uLightPos");
        render.throwGlError("glGetAttribLocation uLightPos");

        muLightVecHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uLightVec");
        render.throwGlError("glGetAttribLocation uLightVec");
        
        muLightMatrialHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uLightMatrial");
        render.throwGlError("glGetAttribLocation uLightMatrial");
        
        PrimitveMatrial[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uPrimitveMatrial");
        render.throwGlError("glGetAttribLocation uPrimitveMatrial");
        
        muTexMainHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uTexture_m");
        render.throwGlError("glGetAttribLocation uTexture_m");
        
        muTexHeightHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uTexture_h");
        render.throwGlError("glGetAttribLocation uTexture_h");
        
        muTexNormalHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uTexture_n");
        render.throwGlError("glGetAttribLocation uTexture_n");
        
        muEyeVecHandle[shaderNumber] = GLES20.glGetUniformLocation(linkedProgram, "uEyeVec");
        render.throwGlError("glGetAttribLocation uEyeVec");
        // Reached only when every lookup passed its error check.
        PE_Util.PLog_d("PE_Shader", "setOk");
        return(true);
    }
    
    /**
     * Returns RegNum, which generateShaerString sets to 3.
     */
    public int getShaderNum(){
        return(RegNum);
    }
    /**
     * Replaces both source arrays on every call, so earlier strings are dropped; the handle arrays
     * are not touched.
     */
    public void generateShaerString()
    {
        VertexShader = new String[SHADER_MAX];
        // Slot 0 carries its UV in the xy of aColor. Its fragment stage outputs the vertex colour
        // when uTexType is 0, otherwise the texture colour with its alpha multiplied by the vertex
        // alpha.
        FragmentShader = new String[SHADER_MAX];

        /*テクスチャチェック用頂点シェーダ*/
        VertexShader[0] = "uniform mat4 uVMat;\t\t\t\t\n" +
                          "uniform mat4 uMMat;\t\t\t\t\n" +
                          "uniform mat4 uPMat;\t\t\t\t\n" +
                          "uniform int  uTexType;\t\t\t\t\n" +
                          "attribute vec4 aPos;\t\t\t\t\n" +
                          "attribute vec4 aColor;\t\t\t\t\n" +
                          "varying   vec4 vColor;\t\t\t\t\n" +
                          "varying   vec2 vUv;\t\t\t\t\n" +
                          "void main() {\t\t\t\t\t\t\n" +
                          "  vColor = aColor;\t\t\t\t\t\n" +
                          "  vUv.x = aColor.x;\t\t\t\t\n" +
                          "  vUv.y = aColor.y;\t\t\t\t\n" +
                          "  gl_Position = uMMat * aPos;\t\n" +
                          "  gl_Position = uVMat * gl_Position;\t\n" +
                          "  gl_Position = uPMat * gl_Position;\t\n" +
                          "}\t\t\t\t\t\t\t\t\t\n";


        /*テクスチャチェック用フラグメントシェーダ*/
        FragmentShader[0] = "precision mediump float;\n" +
                            "uniform int  uTexType;\n" +
                            "uniform sampler2D uTexture;\n" +
                            "varying   vec4 vColor;\n" +
                            "varying   vec2 vUv;\n" +
                            "void main() {\n" +
                            "  if(0 == uTexType){\n" +
                            "    gl_FragColor = vColor;\n" +
                            "  }else{\n" +
                            "    gl_FragColor = texture2D(uTexture, vUv);\n" +
                            "    gl_FragColor[3] *= vColor[3];\n" +
                            "  }\n" +
                            "}\n";

        // 基本描画用シェーダ(テクスチャ半透明)
        VertexShader[1] = "uniform mat4 uVMat;\t\t\t\t\n" +
                "uniform mat4 uMMat;\t\t\t\t\n" +
                "uniform mat4 uPMat;\t\t\t\t\n" +
                "attribute vec4 aPos;\t\t\t\t\n" +
                "attribute vec3 aUvc;\t\t\t\t\n" +
                "attribute vec4 aColor;\t\t\t\t\n" +
                "varying   vec4 vColor;\t\t\t\t\n" +
                "varying   vec2 vUv;\t\t\t\t\n" +
                "varying   float vAlpha;\t\t\t\n" +
                "void main() {\t\t\t\t\t\t\n" +
                "  vColor = aColor;\t\t\t\t\t\n" +
                "  vUv.x = aUvc.x;\t\t\t\t\t\n" +
                "  vUv.y = aUvc.y;\t\t\t\t\t\n" +
                "  vAlpha = aUvc.z;\t\t\t\t\t\n" +
                "  gl_Position = uMMat * aPos;\t\n" +
                "  gl_Position = uVMat * gl_Position;\t\n" +
                "  gl_Position = uPMat * gl_Position;\t\n" +
                "}\t\t\t\t\t\t\t\t\t\n";

        // The vertex stage takes UV from aUvc.xy and a separate alpha from aUvc.z. Here vColor.w
        // is a mix weight, not opacity: with vColor (1, 0, 0, 0.25), a texel of (0, 0, 1, 1) and
        // vAlpha 0.5, rgb becomes (0.25, 0, 0) + (0, 0, 0.75) = (0.25, 0, 0.75), and the alpha
        // from that sum is overwritten with 1 * 0.5 = 0.5.
        FragmentShader[1] = "precision mediump float;\t\t\t\t\t\t\n" +
                "uniform sampler2D uTexture;\t\t\t\t\t\n" +
                "varying   vec4 vColor;\t\t\t\t\t\t\t\n" +
                "varying   vec2 vUv;\t\t\t\t\t\t\t\n" +
                "varying   float vAlpha;\t\t\t\t\t\t\n" +
                "void main() {\t\t\t\t\t\t\t\t\t\n" +
                "  vec4 texColor = texture2D(uTexture, vUv);\t\n" +
                "  gl_FragColor = (vColor*vColor.w) " +
                "+ (texColor*(1.0-vColor.w));\t\n" +
                "  gl_FragColor[3] = texColor.w*vAlpha;\t\t\n" +
                "}\n";


        // 基本描画用シェーダ(テクスチャ無・ColorPoly　ライン
        VertexShader[2] = "uniform mat4 uVMat;\t\t\t\t\n" +
                "uniform mat4 uMMat;\t\t\t\t\n" +
                "uniform mat4 uPMat;\t\t\t\t\n" +
                "attribute vec4 aPos;\t\t\t\t\n" +
                "attribute vec4 aColor;\t\t\t\t\n" +
                "varying   vec4 vColor;\t\t\t\t\n" +
                "void main() {\t\t\t\t\t\t\n" +
                "  vColor = aColor;\t\t\t\t\t\n" +
                "  gl_Position = uMMat * aPos;\t\n" +
                "  gl_Position = uVMat * gl_Position;\t\n" +
                "  gl_Position = uPMat * gl_Position;\t\n" +
                "}\t\t\t\t\t\t\t\t\t\n";

        // Passes the interpolated vertex colour through unchanged; with no UV or sampler, the aUv,
        // aUvc and uTexType handles are -1 for slot 2.
        FragmentShader[2] = "precision mediump float;\n" +
                "varying   vec4 vColor;\n" +
                "void main() {\n" +
                "    gl_FragColor = vColor;\n" +
                "}\n";

        // 光源付きシェーダ
        VertexShader[3] = "uniform mat4 uVMat;\n" +
                "uniform mat4 uMMat;\n" +
                "uniform mat4 uPMat;\n" +
                "uniform int  uTexType;\n" +
                "uniform vec4  uLightPos;\n" +
                "uniform vec4  uLightVec;\n" +
                "uniform mat4  uLightMatrial;\n" +
                "uniform mat4  uPrimitveMatrial;\n" +
                "attribute vec4 aPos;\n" +
                "attribute vec4 aColor;\n" +
                "attribute vec4 aNormal;\n" +
                "attribute vec2 aUv;\n" +
                "varying   vec4 vNormal;\n" +
                "varying   vec4 vColor;\n" +
                "varying   vec2 vUv;\n" +
                "void main() {\n" +
                "  float tdot;\n" +
                "  vUv = aUv;\n" +
                "  gl_Position = uMMat * aPos;\n" +
                "  gl_Position = uVMat * gl_Position;\n" +
                "  gl_Position = uPMat * gl_Position;\n" +
                "  vNormal = uMMat * aNormal;\t\t\t\t\t\t\n" +
                "  tdot = max(0.2, dot(vNormal, uLightVec));\t\t\n" +
                "  vColor = aColor * vec4(tdot, tdot, tdot, 1.0);\t\n" +
                "}\n";

        // Slot 3 vertex stage scales the colour's rgb by the four-component dot of the
        // model-transformed normal with uLightVec, clamped below at 0.2, so a face turned away
        // from the light keeps 20 percent brightness. This fragment stage outputs that lit colour
        // when uTexType is 0; otherwise it outputs the raw texture colour, so textured pixels get
        // no lighting.
        FragmentShader[3] = "precision mediump float;\n" +
                "uniform int  uTexType;\n" +
                "uniform sampler2D uTexture;\n" +
                "varying   vec4 vColor;\n" +
                "varying   vec2 vUv;\n" +
                "void main() {\n" +
                "  if(0 == uTexType){\n" +
                "    gl_FragColor = vColor;\n" +
                "  }else{\n" +
                "    gl_FragColor = texture2D(uTexture, vUv);\n" +
                "  };\n" +
                "}\n";

        // Slot 4 forms the eye direction from uEyePos minus the untransformed aPos, and moves the
        // light into model space through uInvMMat. It then projects both onto the tangent,
        // binormal and normal to get normalized tangent-space vectors for the normal-map lighting.
        // Its fragment stage gives flat grey 0.5 when uTexType is 0, otherwise the base texel
        // scaled by the normal-light dot, clamped below at 0.2.
        VertexShader[4] =   "uniform mat4 uInvMMat;\n" +
                "uniform mat4 uInvVMat;\n" +
                "uniform mat4 uVMat;\n" +
                "uniform mat4 uMMat;\n" +
                "uniform mat4 uPMat;\n" +
                "uniform int uTexType;\n" +
                "uniform vec4 uLightVec;\n" +
                "uniform vec3 uEyePos;\n" +
                "attribute vec4 aPos;\n" +
                "attribute vec4 aNormal;\n" +
                "attribute vec4 aTangent;\n" +
                "attribute vec4 aBinormal;\n" +
                "attribute vec2 aUv;\n" +
                "varying   vec4 vNormal;\n" +
                "varying   vec2 vUv;\n" +
                "varying   vec3 vLight;\n" +
                "varying   vec3 vEye;\n" +
                "void main() {\n" +
                "  vec3 temp1 = vec3(uEyePos);\n" +
                "  vec3 temp2 = vec3(aPos);\n" +
                "  vec3 eye = temp1 - temp2;\n" +
                "  eye = normalize(eye);\n" +
                "  vUv = aUv;\n" +
                "  vNormal = aNormal;\n" +
                "  gl_Position = uMMat * aPos;\n" +
                "  gl_Position = uVMat * gl_Position;\n" +
                "  gl_Position = uPMat * gl_Position;\n" +
                "  vEye.x = dot(eye,vec3(aTangent));\n" +
                "  vEye.y = dot(eye,vec3(aBinormal));\n" +
                "  vEye.z = dot(eye,vec3(aNormal));\n" +
                "  vEye = normalize(vEye);\n" +
                "  vec4 modelLight = uInvMMat * uLightVec;\n" +
                "  vLight.x = dot(modelLight,aTangent);\n" +
                "  vLight.y = dot(modelLight,aBinormal);\n" +
                "  vLight.z = dot(modelLight,aNormal);\n" +
                "  vLight = normalize(vLight);\n" +
                "}\n";



        // 法線マップによるバンプシェーダ
        FragmentShader[4] = "precision mediump float;\n" +
                "uniform int  uTexType;\n" +
                "uniform sampler2D uTexture_m;\n" +
                "uniform sampler2D uTexture_h;\n" +
                "uniform sampler2D uTexture_n;\n" +
                "varying   vec4 vNormal;\n" +
                "varying   vec2 vUv;\n" +
                "varying   vec3 vLight;\n" +
                "varying   vec3 vEye;\n" +
                "void main() {\n" +
                "  if(0 == uTexType){\n" +
                "    gl_FragColor = vec4(0.5, 0.5, 0.5, 1.0);\n" +
                "  }else{\n" +
                "    vec4 texNormal = 2.0 * texture2D(uTexture_n, vUv) - 1.0;\n" +
                "    vec3 hulf = normalize(vLight + vEye);\n" +
                "    float sp = pow( max( 0.0, dot( vec3(texNormal), hulf ) ), 0.1 ) * 0.1;\n" +
                "    vec4 baseTex = texture2D(uTexture_m, vUv);\n" +
                "    gl_FragColor =  baseTex * max( 0.2, dot( vec3(texNormal), vLight ))+0.0;\n" +
                "  }\n" +
                "}\n";

        // getShaderNum reports this value.
        RegNum = 3;
    }

}
